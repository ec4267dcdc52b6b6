/*
 * Title-bar helpers for activities whose layout includes the header views titleInfo, btnActionBack
 * and lyTitleBarRight. Each helper looks up its view by id on every call, so it must run after
 * setContentView. The right-hand area holds one view at a time: each setter clears the area before
 * adding its own view.
 */
package com.evsaria.patient.librarybundle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TitleBaseActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.titleInfo)).setText(TextUtils.isEmpty(title) ? "" : title);
    }

    protected void setHeaderTitle(int titleId) {
        ((TextView) findViewById(R.id.titleInfo)).setText(titleId);
    }

    protected void showBackView(boolean isShow) {
        View btnActionBack = findViewById(R.id.btnActionBack);
        // INVISIBLE keeps the button's space, so the title does not shift when the button is
        // hidden.
        btnActionBack.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightHeader(String item, View.OnClickListener listener) {
        TextView right_btn_text = new TextView(TitleBaseActivity.this);
        LinearLayout lyTitleBarRight = findViewById(R.id.lyTitleBarRight);
        lyTitleBarRight.removeAllViews();
        right_btn_text.setTextSize(16);
        right_btn_text.setText(item);
        // The click listener goes on the container, not the text. This text variant leaves the
        // container's visibility unchanged, while the image and layout variants force it visible.
        lyTitleBarRight.setOnClickListener(listener);
        right_btn_text.setTextColor(getResources().getColor(R.color.colorMainPrimary));
        right_btn_text.setGravity(Gravity.CENTER);
        lyTitleBarRight.addView(right_btn_text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setRightHeader(int resId, View.OnClickListener listener) {
        ImageView right_btn_image = new ImageView(TitleBaseActivity.this);
        LinearLayout lyTitleBarRight = findViewById(R.id.lyTitleBarRight);
        lyTitleBarRight.removeAllViews();
        right_btn_image.setImageResource(resId);
        lyTitleBarRight.setOnClickListener(listener);
        lyTitleBarRight.addView(right_btn_image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lyTitleBarRight.setVisibility(View.VISIBLE);
    }

    public View loadRightLayout(int layoutId) {
        LinearLayout lyTitleBarRight = findViewById(R.id.lyTitleBarRight);
        // Inflated with a null parent, so the layout's root params are dropped and the view is
        // added with the LinearLayout's default params.
        View view = LayoutInflater.from(TitleBaseActivity.this).inflate(layoutId, null);
        lyTitleBarRight.removeAllViews();
        lyTitleBarRight.addView(view);
        lyTitleBarRight.setVisibility(View.VISIBLE);
        return view;

    }

    protected void showHeaderRightView(boolean isShow) {
        View lyTitleBarRight = findViewById(R.id.lyTitleBarRight);
        // GONE, unlike showBackView's INVISIBLE, frees the space the right-hand area took up.
        lyTitleBarRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


}
