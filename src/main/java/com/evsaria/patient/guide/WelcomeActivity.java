/*
 * Runs the launch screen and decides where the app goes next. onCreate starts a version check and
 * the dictionary loads together. When the check reports no update, open() shows the agreement
 * dialog on first use and then requests storage permission. After permission, a logged-in user
 * gets a renewed token and goes to the main screen, or to login if renewal fails. A logged-out
 * user reaches login through a runnable delayed by delayMillis. The X5 web core is initialised
 * only when both storage permissions are held.
 */
package com.evsaria.patient.guide;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.patient.MainActivity;
import com.evsaria.patient.functionmodel.login.LoginActivity;
import com.evsaria.patient.librarybundle.BaseActivity;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.evsaria.patient.librarybundle.bean.DictQueryBean;
import com.evsaria.patient.librarybundle.bean.TokenBean;
import com.evsaria.patient.librarybundle.permission.RequestCode;
import com.evsaria.patient.librarybundle.permission.XPermission;
import com.evsaria.patient.librarybundle.update.CustomUpdateParser;
import com.evsaria.patient.librarybundle.update.CustomUpdatePrompter;
import com.evsaria.patient.librarybundle.utils.AlertDialogUtils;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.Constants;
import com.evsaria.patient.librarybundle.utils.JumpHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xupdate.XUpdate;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    private Handler handler;
    /**
     * This is the wait in milliseconds before startThread opens login for a user who is not logged
     * in.
     */
    private final long delayMillis = 500;
    /**
     * Both storage permissions are requested together. storagePermission requires both of them
     * before it initialises X5.
     */
    private final String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().init();
        // A Handler made with no arguments binds to the current thread's looper, here the main
        // thread, so startThread runs on the UI thread. It must exist before sendPermission can
        // post to it.
        handler = new Handler();
        initViews();
        initListener();
        checkVersion();
        //初始化字典数据
        // Dictionary loads start alongside the version check and do not wait for it. Each result
        // is cached under its type, and a failure leaves that type uncached.
        for (String type : Constants.dicts) {
            loadDictQuery(type);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave this screen while
        // navigation is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }

    public void sendPermission() {
        XPermission.requestPermissions(this, RequestCode.MORE, permission, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The navigation target depends on login state. Logged-in users wait for the token
                // call; other users get the delayed jump to login.
                if (CacheUtils.isLogin()) {
                    refreshToken();
                } else {
                    handler.postDelayed(startThread, delayMillis);
                }
                // This runs after navigation has been started and does not delay it.
                storagePermission();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                // On the non-permanent branch, storagePermission runs here and again inside
                // onPermissionGranted.
                storagePermission();
                // never means permanent denial. The screen then leaves for main or login and opens
                // the system settings. A single denial goes on as a grant does, without X5.
                if (never) {
                    toast("您已拒绝某项重要权限，可能导致APP部分功能使用异常，请在设置界面中打开允许相关权限！");
                    goToAppSetting();
                } else {
                    onPermissionGranted();
                }

            }
        });
    }

    /**
     * This leaves for main or login by login state, then opens this app's system details page.
     * finish() only schedules the close, so the settings intent below is still started, and it is
     * started last.
     */
    private void goToAppSetting() {
        if (CacheUtils.isLogin()) {
            JumpHelper.launchActivity(WelcomeActivity.this, MainActivity.class, null);
            finish();
        } else {
            JumpHelper.launchActivity(WelcomeActivity.this, LoginActivity.class, null);
            finish();
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme Uri built from getPackageName() selects this app's details page in
        // system settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void storagePermission() {
        if (XPermission.isGranted(this, permission)) {
            initQbSdk();
        }
    }

    public void initQbSdk() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        // Both callbacks are empty, so the init result is ignored and navigation never waits for
        // it.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
            }
        });
    }

    Runnable startThread = new Runnable() {
        @Override
        public void run() {
            // This removes any other pending post of the runnable, so login is launched once even
            // if it was posted more than once.
            handler.removeCallbacks(startThread);
            JumpHelper.launchActivity(WelcomeActivity.this, LoginActivity.class, null);
            WelcomeActivity.this.finish();
        }
    };

    private void alertAgreement() {
        AlertDialogUtils.alertAgreement(WelcomeActivity.this, new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                // The agreement is saved before the permission request, so on the next launch
                // open() skips the dialog. Cancelling saves nothing and closes the screen, so the
                // dialog shows again next time.
                CacheUtils.saveAgreement(true);
                sendPermission();
            }
        }, new AlertDialogUtils.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                WelcomeActivity.this.finish();
            }
        });
    }

    public void refreshToken() {
        HttpParams httpParams = new HttpParams();
        // The request sends empty params. On error the cache is cleared and the user is sent to
        // login as if logged out. On success the new token is saved before the main screen opens.
        HttpManager.get(HttpApi.getProlongToken)
                .params(httpParams)
                .execute(new SimpleCallBack<TokenBean>() {
                    @Override
                    public void onError(ApiException e) {
                        CacheUtils.clear();
                        JumpHelper.launchActivity(WelcomeActivity.this, LoginActivity.class, null);
                        WelcomeActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(TokenBean response) {
                        CacheUtils.saveToken(response);
                        JumpHelper.launchActivity(WelcomeActivity.this, MainActivity.class, null);
                        WelcomeActivity.this.finish();
                    }
                });
    }

    /**
     * type is final so the callback can cache the result under the same key it requested. Errors
     * are ignored, and that dictionary stays uncached.
     */
    public void loadDictQuery(final String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        HttpManager.get(HttpApi.getDictQuery)
                .params(httpParams)
                .execute(new SimpleCallBack<List<DictQueryBean>>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(List<DictQueryBean> list) {
                        CacheUtils.saveDictQueryBean(list, type);
                    }
                });
    }

    /**
     * 检查更新
     */
    public void checkVersion() {
        // The parser gets a null context. Either listener reporting no update calls open(); when
        // an update is reported, neither listener calls it.
        XUpdate.newBuild(this)
                .updateUrl(HttpApi.getVersion)
                .updateParser(new CustomUpdateParser(null, new CustomUpdateParser.UpdateListener() {
                    @Override
                    public void check(boolean isUpdate) {
                        if (!isUpdate) {
                            open();
                        }
                    }
                }))
                .updatePrompter(new CustomUpdatePrompter(WelcomeActivity.this, new CustomUpdatePrompter.UpdateListener() {
                    @Override
                    public void check(boolean isUpdate) {
                        if (!isUpdate) {
                            open();
                        }
                    }
                }))
                .update();
    }

    public void open() {
        // Once the agreement has been accepted, the flow goes straight to permissions. Otherwise
        // the dialog runs first and calls sendPermission when accepted.
        if (CacheUtils.getAgreement()) {
            sendPermission();
        } else {
            alertAgreement();
        }
    }
}
