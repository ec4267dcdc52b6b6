/*
 * Phone-and-code login screen. initViews pre-fills the phone field from the cached login name.
 * initListener wires two buttons: one validates the phone and passes it with tvCode to
 * HttpManager.getCode, and the other validates both fields and calls loadData. loadData posts
 * phone, code and a fixed roleId as JSON to the token endpoint. On success the token is cached and
 * HttpManager.getUserInfo is called; on failure the loading indicator is dismissed and the
 * server's message is shown in a dialog.
 */
package com.evsaria.patient.functionmodel.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.BaseActivity;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.evsaria.patient.librarybundle.bean.TokenBean;
import com.evsaria.patient.librarybundle.utils.AlertDialogUtils;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

public class LoginActivity extends BaseActivity {

    private EditText etPhone, etCode;
    private TextView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The status bar is made transparent with light icons, and fitsSystemWindows is false, so
        // the layout is not inset below the status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.getPaint().setFakeBoldText(true);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);
        // The field is overwritten only when a cached name exists, so an empty or missing cache
        // leaves the layout's own text.
        if (!TextUtils.isEmpty(CacheUtils.getLoginName())) {
            etPhone.setText(CacheUtils.getLoginName());
        }
    }

    @Override
    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty checks only for zero length, so a phone made of spaces passes this check
                // and is sent as typed.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("手机号码不能为空");
                    return;
                }
                closeInput();
                // The phone text is converted to a String here, and the code button view goes with
                // it to HttpManager.getCode.
                HttpManager.getCode(LoginActivity.this, tvCode, etPhone.getText().toString());
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so only one toast appears per tap, naming
                // the first empty field.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    toast("验证码不能为空");
                    return;
                }
                closeInput();
                loadData();
            }
        });
    }

    /**
     * 登录
     */
    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("phone", etPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        // roleId is always the integer 2 on this screen; nothing in this class changes it.
        params.put("roleId", 2);
        showLoading();
        HttpManager.post(HttpApi.getToken)
                .upJson(params)
                .execute(new SimpleCallBack<TokenBean>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        AlertDialogUtils.alertSureDialog(LoginActivity.this, false, "知道了", e.getMessage(), null);
                    }

                    @Override
                    public void onSuccess(TokenBean tokenBean) {
                        // The returned TokenBean is saved before getUserInfo is called with this
                        // activity.
                        CacheUtils.saveToken(tokenBean);
                        HttpManager.getUserInfo(LoginActivity.this);
                    }
                });
    }

}
