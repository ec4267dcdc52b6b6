package com.evsaria.patient.librarybundle.api;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evsaria.patient.librarybundle.BaseActivity;
import com.evsaria.patient.librarybundle.bean.CodeBean;
import com.evsaria.patient.librarybundle.bean.UserBean;
import com.evsaria.patient.librarybundle.utils.AlertDialogUtils;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.FileUtils;
import com.evsaria.patient.librarybundle.utils.JumpHelper;
import com.evsaria.patient.librarybundle.utils.TimeCount;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 网络请求
 **/
public class HttpManager {
    /**
     * Returns the custom request so responses are parsed as CustomApiResult, with 200 as success.
     */
    public static GetRequest get(String url) {
        return new CustomGetRequest(url);
    }

    public static PostRequest post(String url) {
        return new CustomPostRequest(url);
    }

    /**
     * These statics hold whatever the last call set, so callbacks from an earlier call use the
     * newer activity and view.
     */
    private static BaseActivity activity;
    private static TextView textView;
    private static Handler handler;
    private static String progressUi;
    /**
     * Reads activity and progressUi when it runs, so it always shows the latest value.
     */
    private static final Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            activity.setProgressDialog(progressUi);
        }
    };

    /**
     * 下载文件，无需指定文件名
     * @param activity
     * @param url 请求路径
     */
    public static void downloadNoFileName(final BaseActivity activity, String url) {
        // new Handler() binds to the calling thread, which therefore needs a Looper; runnableUi
        // runs on that thread.
        handler = new Handler();
        HttpManager.activity = activity;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(FileUtils.getFileDir(), "") {
                    @Override
                    public void inProgress(final float progress, long total, final int id) {
                        // total is -1 when the server sends no length, and then no percentage is
                        // shown. For example, progress 0.456 shows "46%".
                        if(total != -1){
                            HttpManager.activity.setProgressDialog(Math.round(progress * 100) + "%");
                            progressUi = Math.round(progress * 100) + "%";
                            new Thread(){
                                @Override
                                public void run() {
                                    handler.post(runnableUi);
                                }
                            }.start();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HttpManager.activity.toast(TextUtils.isEmpty(e.getMessage())?"下载失败":e.getMessage());
                        HttpManager.activity.dismissLoading();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        HttpManager.activity.dismissLoading();
                        openFile(file.getPath());
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        HttpManager.activity.showLoading();
                    }
                });
    }

    /**
     * 使用第三方软件打开文件
     * @param path
     */
    public static void openFile(final String path) {
        // Uses the activity from the last call that stored one.
        FileUtils.viewFileByPath(activity, path);
    }

    private static TimeCount time;

    /**
     * 登录获取验证码
     * @param activity
     * @param textView
     * @param phone
     */
    public static void getCode(BaseActivity activity, TextView textView, String phone){
        HttpManager.activity = activity;
        HttpManager.textView = textView;
        HttpParams params = new HttpParams();
        params.put("phone",phone);
        params.put("roleId", 2);
        get(HttpApi.getCode).params(params).execute(new ProgressDialogCallBack<CodeBean>(HttpManager.activity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                AlertDialogUtils.alertSureDialog(HttpManager.activity,false,"知道了",e.getMessage(),null);
            }

            @Override
            public void onSuccess(CodeBean codeBean) {
                // The timer is built on the first success only and then reused, bound to that
                // call's TextView, until getUserInfo clears it.
                if(time==null){
                    // A missing expiry defaults to 60 seconds, so "60" gives a 60000 ms countdown
                    // ticking every second. A non-numeric value throws NumberFormatException.
                    String codeTime = TextUtils.isEmpty(codeBean.getExpireTime())?"60":codeBean.getExpireTime();
                    int count = Integer.parseInt(codeTime);
                    Log.e("倒计时", "开始:" + count);
                    time = new TimeCount(count*1000,1000, HttpManager.textView);
                }
                time.start();
            }
        });
    }

    /**
     * 获取个人信息
     * @param activity
     */
    public static void getUserInfo(BaseActivity activity){
        HttpManager.activity = activity;
        HttpParams params = new HttpParams();
        get(HttpApi.getUserInfo).params(params).execute(new SimpleCallBack<UserBean>() {
            @Override
            public void onError(ApiException e) {
                if(HttpManager.activity!=null){
                    HttpManager.activity.dismissLoading();
                    HttpManager.activity.toast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(UserBean userBean) {
                // Without both an id and a phone, nothing is cached and no navigation happens.
                if(TextUtils.isEmpty(userBean.getId())||TextUtils.isEmpty(userBean.getPatientPhone())){
                    AlertDialogUtils.alertSureDialog(HttpManager.activity,false,"知道了","用户信息不完整，请联系客服！",null);
                }else {
                    CacheUtils.saveUser(userBean);
                    if(HttpManager.activity!=null){
                        // Clearing the timer lets the next getCode build a new one for its own
                        // TextView.
                        if(time!=null){
                            time.cancel();
                            time = null;
                        }
                        HttpManager.activity.dismissLoading();
                        // The phone number tags crash reports, and the user id below becomes the
                        // push alias.
                        CrashReport.setUserId(userBean.getPatientPhone());
                        //设置别名
                        JPushInterface.setAlias(HttpManager.activity, 0, userBean.getId());
                        JumpHelper.jumpClass(HttpManager.activity,"MainActivity",null);
                        HttpManager.activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Quietly refreshes the cached user. Errors are ignored and no activity is touched.
     */
    public static void refreshUserInfo(){
        HttpParams params = new HttpParams();
        get(HttpApi.getUserInfo).params(params).execute(new SimpleCallBack<UserBean>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(UserBean userBean) {
                CacheUtils.saveUser(userBean);
            }
        });
    }

    public static void messageUnread(OnMessageListener onMessageListener){
        HttpParams params = new HttpParams();
        get(HttpApi.messageUnread).params(params).execute(new SimpleCallBack<Boolean>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(Boolean hasUnread) {
                // Nothing is delivered when the server returns no value or no listener is given.
                if(null!=hasUnread&&null!=onMessageListener){
                    onMessageListener.onMessageListener(hasUnread);
                }
            }
        });
    }

    public interface OnMessageListener{
        void onMessageListener(boolean hasUnread);
    }

}
