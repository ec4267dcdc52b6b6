/*
 * Starts activities in one of three ways: by class, by class name relative to the app package, or
 * by opening CommWebActivity with a url extra. All three go through start, which attaches the
 * optional bundle as extras.
 */
package com.evsaria.patient.librarybundle.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class JumpHelper {
    private static final String BASE_PACKAGE = "com.evsaria.patient.";
    /**
     * Referenced by name rather than by class, so the target is resolved only when the intent is
     * started.
     */
    private static final String COMM_WEB_ACTIVITY = "com.evsaria.patient.librarybundle.CommWebActivity";

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        start(context, intent, bundle);
    }

    /**
     * 按类名跳转，name 相对于 com.evsaria.patient，例如 "MainActivity"、"functionmodel.images.ImagesPreviewActivity"
     */
    public static void jumpClass(Context context, String name, Bundle bundle) {
        Intent intent = new Intent();
        // Example: "MainActivity" becomes com.evsaria.patient.MainActivity. A name not declared in
        // the manifest makes startActivity throw ActivityNotFoundException.
        intent.setClassName(context, BASE_PACKAGE + name);
        start(context, intent, bundle);
    }

    /**
     * 打开公共 Web 页
     */
    public static void jumpCommWeb(Context context, String url) {
        Bundle bundle = new Bundle();
        // This key must match the "url" extra that CommWebActivity reads.
        bundle.putString("url", url);
        Intent intent = new Intent();
        intent.setClassName(context, COMM_WEB_ACTIVITY);
        start(context, intent, bundle);
    }

    private static void start(Context context, Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
