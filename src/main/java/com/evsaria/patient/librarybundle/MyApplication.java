/*
 * Process-wide setup that runs once in onCreate. It initialises, in a fixed order, the HTTP
 * client, several singletons, the display helper, push, a StrictMode VM policy, crash reporting
 * and the update checker. The channel that the Walle library writes into the APK decides two
 * things: whether requests go to the test or release base URL, and which channel is reported to
 * push. Like BaseActivity, it pins fontScale to 1 so application-level resources ignore the system
 * font size.
 */
package com.evsaria.patient.librarybundle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.evsaria.patient.librarybundle.api.HtmlApi;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.interceptor.NetInterceptor;
import com.evsaria.patient.librarybundle.update.CustomUpdateParser;
import com.evsaria.patient.librarybundle.update.OKHttpUpdateHttpService;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.Constants;
import com.evsaria.patient.librarybundle.utils.DeviceUtils;
import com.evsaria.patient.librarybundle.utils.FileUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.xupdate.XUpdate;
import com.zhouyou.http.EasyHttp;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs MultiDex after super.onCreate, before any of the initialisers below run.
        MultiDex.install(this);
        initHttp();
        HtmlApi.getInstance(this);
        DeviceUtils.init(this);
        CacheUtils.getInstance(this);
        FileUtils.getInstance(this);
        // Must run before BaseActivity.setProgressDialog uses PtrLocalDisplay.dp2px.
        PtrLocalDisplay.init(this);
        initJPush();
        initVmPolicy();
        initCrashReport();
        initUpdate();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {//fontScale = 1是默认的放大比例
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Unlike BaseActivity, this always updates the existing Resources in place, on every API
        // level.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initHttp() {
        EasyHttp.init(this);
        // Requests are retried twice, and the cache time of -1 is passed through unchanged to
        // EasyHttp.
        EasyHttp.getInstance()
                .setBaseUrl(isTest() ? HttpApi.API_URLTest : HttpApi.API_URLRelease)//设置全局URL
                .setRetryCount(2)
                .setCacheVersion(1)     //设置缓存版本，如果这次缓存不是你想要的，那么重新设置缓存版本即可
                .setCacheTime(-1L)
                .addNetworkInterceptor(new NetInterceptor())//添加一个拦截器
                .debug("BaseHttpRequest", true);
    }

    private void initVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initUpdate() {
        XUpdate.get()
                .debug(false)
                .setApkCacheDir(FileUtils.getFileDir())
                .isGet(false)
                .isWifiOnly(false)
                .isAutoMode(false)                              //默认设置非自动模式，可根据具体使用配置
                .supportSilentInstall(true)//开启静默升级
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //这个必须设置！实现网络请求功能。
                .setIUpdateParser(new CustomUpdateParser(null, null))
                .init(this);
    }


    private void initJPush() {
        JPushInterface.init(this);
        JPushInterface.setChannel(this, getChannel());
    }

    private String getChannel() {
        // An APK with no channel info falls back to Constants.channelName.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(this.getApplicationContext());
        if (channelInfo != null) {
            return channelInfo.getChannel();
        }
        return Constants.channelName;
    }

    private boolean isTest() {
        // A build with channel info is a test build only when the channel is exactly "Dev"; any
        // other channel means release, even on a debuggable build. Without channel info, the
        // debuggable flag decides.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(this.getApplicationContext());
        if (channelInfo != null) {
            if (channelInfo.getChannel().equals("Dev"))
                return true;
            else
                return false;
        }
        return isAppDebug();
    }

    private boolean isAppDebug() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getApplicationContext().getPackageManager()
                    .getApplicationInfo(getApplicationContext().getPackageName(), 0);
            // FLAG_DEBUGGABLE is a single bit in flags. If the package lookup fails, the method
            // answers false, which means release.
            if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crashes are uploaded only from the main process: one whose name equals the package name,
        // or whose name could not be read. A secondary process, named with a colon suffix after
        // the package name, does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL bytes. trim removes those
            // bytes because it strips every character up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed; the reader has already been closed in finally.
        return null;
    }

}
