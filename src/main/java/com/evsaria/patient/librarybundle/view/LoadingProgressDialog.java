/*
 * Builds a modal spinner dialog from the dialog_loading layout that a tap outside cannot dismiss.
 * It exposes the progress bar and the text view below it so callers can show download progress.
 */
package com.evsaria.patient.librarybundle.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsaria.patient.librarybundle.R;

/**
 * 加载框：转圈，下载时在下方显示进度文字
 */
public class LoadingProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView tvProgress;

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        // The content view must be set before the findViewById calls, or both fields would come
        // back null.
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        progressBar = findViewById(R.id.progressBar);
        tvProgress = findViewById(R.id.tvProgress);
    }

    public TextView getTvProgress() {
        return tvProgress;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
