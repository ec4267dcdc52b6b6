/*
 * Counts down a verification-code button. Each tick makes the TextView unclickable and shows the
 * whole seconds left. On finish it restores the text captured at construction and makes the view
 * clickable again.
 */
package com.evsaria.patient.librarybundle.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮显示剩余秒数且不可点击，结束后恢复原文字
 */
public class TimeCount extends CountDownTimer {
    private TextView textView;
    /**
     * Read once in the constructor, so the label must already be set when the timer is built.
     */
    private CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Rounds up, so 59999 ms gives (59999 + 999) / 1000 = 60 and the first tick shows the full
        // count instead of one less.
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setClickable(true);
    }
}
