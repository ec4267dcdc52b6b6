/*
 * Fragment base that wraps subclass content in a frame holding a TitleHeaderBar above a content
 * area. The frame is built on the first onCreateView and cached in rootView, then returned again
 * on later calls after being detached from its old parent. Building the frame runs createView,
 * which inflates getLayoutId and then calls initViews followed by initListener on the new view.
 * The right-header helpers mirror TitleBaseActivity's, but work through the header bar's right
 * container.
 */
package com.evsaria.patient.librarybundle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

public abstract class TitleBaseFragment extends BaseFragment {
    protected ViewGroup rootView = null;
    protected TitleHeaderBar mTitleHeaderBar;
    protected FragmentManager fragmentManager;
    protected LinearLayout mContentContainer;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built only once, so initViews and initListener run once per fragment
        // instance, not once per view creation.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(getFrameLayoutId(), container, false);
            mContentContainer = rootView.findViewById(R.id.llContent);
            mTitleHeaderBar = rootView.findViewById(R.id.titleHeader);

            // When enabled, the back button forwards to onBackPressed, which subclasses may
            // override. Otherwise the button is hidden but keeps its space.
            if (enableDefaultBack()) {
                mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
            }
            View customizeView = createView(inflater, rootView, savedInstanceState);
            // Fills the content area whatever root params the content layout declared;
            // createView's inflation with no parent drops those.
            customizeView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mContentContainer.addView(customizeView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached root can still be attached to the container from a previous creation. Adding a
        // view that already has a parent throws IllegalStateException, so it is detached first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    protected int getFrameLayoutId() {
        return R.layout.base_content_frame_with_title_header;
    }

    protected void onBackPressed() {
        getContext().onBackPressed();
    }

    /**
     * 显示后退按钮
     */
    protected void showBackView(boolean isShow) {
        // Showing an already visible button returns early. Every other case, including hiding,
        // sets the visibility.
        boolean isBackViewShowing = mTitleHeaderBar.getLeftViewContainer().getVisibility() == View.VISIBLE;
        if (isBackViewShowing && isShow) {
            return;
        }
        mTitleHeaderBar.getLeftViewContainer().setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 显示标题头部工具栏
     */
    protected void showTitleHeaderBar(boolean isShow) {
        mTitleHeaderBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题名称
     */
    protected void setHeaderTitle(int titleId) {
        mTitleHeaderBar.getTitleTextView().setText(titleId);
    }

    protected void setHeaderTitle(String title) {
        mTitleHeaderBar.getTitleTextView().setText(title);
    }

    public TitleHeaderBar getTitleHeaderBar() {
        return mTitleHeaderBar;
    }

    public void setRightHeader(String item, View.OnClickListener listener) {
        // Text is white here, while TitleBaseActivity uses colorMainPrimary. The listener goes on
        // the container, and its visibility is left as it was.
        TextView right_btn_text = new TextView(getActivity());
        mTitleHeaderBar.getRightViewContainer().removeAllViews();
        right_btn_text.setText(item);
        mTitleHeaderBar.getRightViewContainer().setOnClickListener(listener);
        right_btn_text.setTextColor(Color.WHITE);
        right_btn_text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTitleHeaderBar.getRightViewContainer().addView(right_btn_text, params);
    }

    public void setRightHeader(int resId, View.OnClickListener listener) {
        ImageView right_btn_image = new ImageView(getActivity());
        mTitleHeaderBar.getRightViewContainer().removeAllViews();
        right_btn_image.setImageResource(resId);
        mTitleHeaderBar.getRightViewContainer().setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTitleHeaderBar.getRightViewContainer().addView(right_btn_image, params);
        mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
    }


    public View loadRightLayout(int layoutId) {
        // Inflated with a null parent, so the layout's root params are ignored.
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        mTitleHeaderBar.getRightViewContainer().removeAllViews();
        mTitleHeaderBar.getRightViewContainer().addView(view);
        mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        if (fragmentManager == null) {
            // Child fragment manager, used for fragments nested in this one; it is assigned once
            // and reused.
            fragmentManager = getChildFragmentManager();
        }
        initViews(view);
        initListener(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected boolean enableDefaultBack() {
        return true;
    }

    protected abstract void initViews(View view);

    protected abstract void initListener(View view);

    protected abstract int getLayoutId();

}
