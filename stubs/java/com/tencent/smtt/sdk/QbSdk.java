// Stand-in for the X5 web core's QbSdk: the system WebView is the core here, so it keeps the
// settings and reports the core and the view ready at once.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> settings = new HashMap<>();
    private static boolean downloadWithoutWifi;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void setDownloadWithoutWifi(boolean downloadWithoutWifi) {
        QbSdk.downloadWithoutWifi = downloadWithoutWifi;
    }

    /** The system WebView needs no loading: both callbacks come at once, false for "not X5". */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
