/*
 * Header bar that inflates comm_view_header into itself and keeps references to its back button,
 * right-hand container, title text and title area. TitleBaseFragment drives it through these
 * getters and listener setters. A subclass can change the layout by overriding
 * getHeaderViewLayoutId, as long as the new layout keeps the same view ids.
 */
package com.evsaria.patient.librarybundle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleHeaderBar extends RelativeLayout {

    private TextView mLeftViewContainer;
    private LinearLayout mRightViewContainer;
    private TextView mCenterTitleTextView;
    private RelativeLayout relTitleInfo;

    private String mTitle;

    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root, the inflated children are attached directly.
        // getHeaderViewLayoutId is called from the constructor, so an override runs before the
        // subclass's own fields are initialised.
        inflater.inflate(getHeaderViewLayoutId(), this);
        mLeftViewContainer = findViewById(R.id.btnActionBack);
        mRightViewContainer = findViewById(R.id.lyTitleBarRight);
        mCenterTitleTextView = findViewById(R.id.titleInfo);
        relTitleInfo = findViewById(R.id.relTitleInfo);
    }

    protected int getHeaderViewLayoutId() {
        return R.layout.comm_view_header;
    }

    public TextView getTitleTextView() {
        return mCenterTitleTextView;
    }

    public void setTitle(String title) {
        // mTitle changes only through setTitle. Text set directly on getTitleTextView is not
        // reflected in getTitle.
        mTitle = title;
        mCenterTitleTextView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }


    private RelativeLayout.LayoutParams makeLayoutParams(View v) {
        ViewGroup.LayoutParams viewParams = v.getLayoutParams();
        // A view without layout params gets wrap-content width and match-parent height. Otherwise
        // only its width and height are copied, and margins and rules are dropped.
        if (viewParams == null) {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            return new LayoutParams(viewParams.width, viewParams.height);
        }
    }

    public void setCustomizedRightView(View v) {
        LayoutParams params = makeLayoutParams(v);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Appended without clearing the container, unlike the setRightHeader helpers, which remove
        // existing children first.
        getRightViewContainer().addView(v, params);
    }

    public TextView getLeftViewContainer() {
        return mLeftViewContainer;
    }

    public LinearLayout getRightViewContainer() {
        return mRightViewContainer;
    }

    public RelativeLayout getRelTitleInfo() {
        return relTitleInfo;
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftViewContainer.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        mRightViewContainer.setOnClickListener(listener);
    }
}
