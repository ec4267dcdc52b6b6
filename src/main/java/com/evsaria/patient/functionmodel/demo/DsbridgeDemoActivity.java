/*
 * Shows a demo screen with two buttons that both open the shared web page screen through
 * JumpHelper. One loads an HTML page bundled in the app's assets. The other loads whatever address
 * the user typed into the text field, and refuses an empty entry with a toast.
 */
package com.evsaria.patient.functionmodel.demo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.TitleBaseActivity;
import com.evsaria.patient.librarybundle.utils.JumpHelper;

/**
 * Dsbridge
 */
public class DsbridgeDemoActivity extends TitleBaseActivity {

    private EditText etUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsbridge_demo);
        // Views are bound before listeners are attached, so the click handlers can rely on etUrl
        // already being set.
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("JS桥接");
        this.etUrl = findViewById(R.id.etUrl);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btJsDemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.jumpCommWeb(DsbridgeDemoActivity.this, "file:///android_asset/testplugin.html");
            }
        });
        findViewById(R.id.btJumpUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty counts both null and zero-length text as empty; text made only
                // of spaces passes and is sent on as the address.
                if (TextUtils.isEmpty(etUrl.getText())) {
                    toast("跳转地址不能为空");
                    return;
                }
                JumpHelper.jumpCommWeb(DsbridgeDemoActivity.this, etUrl.getText().toString());
            }
        });
    }
}
