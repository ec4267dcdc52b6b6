/*
 * Shows a settings list whose rows open the user agreement or privacy page in a web screen or
 * start a version check, plus an underlined logout link. initViews must run before initListener,
 * because the listeners are attached to the adapter and TextView that initViews creates. Logout
 * asks for confirmation first. It then clears the push alias, deletes the app file directory,
 * clears the cache, finishes the collected activities and opens the login screen.
 */
package com.evsaria.patient.functionmodel.setting;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.functionmodel.login.LoginActivity;
import com.evsaria.patient.librarybundle.TitleBaseActivity;
import com.evsaria.patient.librarybundle.api.HtmlApi;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.entity.CommTabEntity;
import com.evsaria.patient.librarybundle.update.CustomUpdateParser;
import com.evsaria.patient.librarybundle.update.CustomUpdatePrompter;
import com.evsaria.patient.librarybundle.utils.ActivityCollector;
import com.evsaria.patient.librarybundle.utils.AlertDialogUtils;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.FileUtils;
import com.evsaria.patient.librarybundle.utils.JumpHelper;
import com.xuexiang.xupdate.XUpdate;

public class SettingActivity extends TitleBaseActivity {
    private RecyclerView recyclerView;
    private SettingAdapter mSettingAdapter;
    private TextView tvLoginOut;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Swapping these two calls would leave mSettingAdapter and tvLoginOut null when
        // initListener uses them, which throws a NullPointerException.
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("设置");
        recyclerView =  findViewById(R.id.recyclerView);
        tvLoginOut =  findViewById(R.id.tvLoginOut);
        mSettingAdapter = new SettingAdapter();
        recyclerView.setAdapter(mSettingAdapter);
        // The underline flag is added to the paint's flags, so the logout text keeps the others.
        tvLoginOut.getPaint().setFlags(tvLoginOut.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        mSettingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CommTabEntity entity = (CommTabEntity) adapter.getItem(position);
                // The codes are the ones SettingAdapter.getListEntity assigns. A code not listed
                // here is ignored.
                switch (entity.getCode()) {
                    case 1001:
                        JumpHelper.jumpCommWeb(SettingActivity.this, HtmlApi.userAgreementUrl);
                        break;
                    case 1002:
                        JumpHelper.jumpCommWeb(SettingActivity.this, HtmlApi.privacyUrl);
                        break;
                    case 1003:
                        checkVersion();
                        break;
                }
            }
        });
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.alertDialog(SettingActivity.this, "确定要退出登录吗？", new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The steps run in this order, and the login screen is launched last. Any
                        // activity closed by ActivityCollector.finishAll() is therefore closed
                        // before LoginActivity starts.
                        JPushInterface.setAlias(SettingActivity.this, 0, null);
                        FileUtils.deleteFolder(FileUtils.getFileDir());
                        CacheUtils.clear();
                        ActivityCollector.finishAll();
                        JumpHelper.launchActivity(SettingActivity.this, LoginActivity.class, null);
                    }
                });
            }
        });
    }

    /**
     * 检查更新
     */
    public void checkVersion() {
        // The parser and prompter get this activity and a null listener. Unlike the welcome
        // screen, nothing else runs after the check reports its result.
        XUpdate.newBuild(this)
                .updateUrl(HttpApi.getVersion)
                .updateParser(new CustomUpdateParser(SettingActivity.this, null))
                .updatePrompter(new CustomUpdatePrompter(SettingActivity.this, null))
                .update();
    }
}
