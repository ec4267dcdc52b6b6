// Stand-in for XUpdate's XUpdate: the app-wide update settings (http service, default parser, apk
// cache dir, GET or POST) and newBuild, which starts one version check with them.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    String apkCacheDir;
    boolean isGet;
    IUpdateHttpService httpService;
    IUpdateParser parser;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager newBuild(Context context) {
        return new UpdateManager(context);
    }

    /** No log output in the stand-in either way. */
    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate setApkCacheDir(String apkCacheDir) {
        this.apkCacheDir = apkCacheDir;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    /** The stand-in checks on any network, as with false. */
    public XUpdate isWifiOnly(boolean isWifiOnly) {
        return this;
    }

    /** The stand-in always asks through the prompter, as with false. */
    public XUpdate isAutoMode(boolean isAutoMode) {
        return this;
    }

    /** Silent install needs a rooted device; the stand-in always hands the apk to the installer. */
    public XUpdate supportSilentInstall(boolean supportSilentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public XUpdate setIUpdateParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public void init(Application application) {
        if (apkCacheDir == null) {
            apkCacheDir = application.getCacheDir().getPath();
        }
    }
}
