package com.evsaria.patient.librarybundle.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

/**
 * 配置Html地址
 **/
public class HtmlApi {
    /**
     * These are filled once by the first getInstance call and stay null until then.
     */
    public static String recoveryUrl, reactionUrl, physicalUrl, electronicUrl, feedbackUrl, guideUrl, userAgreementUrl, privacyUrl;

    private static Context mContext;

    private static HtmlApi mInstance = null;

    public static HtmlApi getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HtmlApi.class) {
                if (mInstance == null)
                    mInstance = new HtmlApi(context);
            }
        }
        return mInstance;
    }

    /**
     * Only the first context is kept; contexts passed to later getInstance calls are ignored.
     */
    private HtmlApi(Context context) {
        HtmlApi.mContext = context;
        initUrl();
    }

    /**
     * The {patientId} in feedbackUrl stays literal for the caller to replace.
     */
    private void initUrl() {
        /* 恢复记录*/
        recoveryUrl = backUrl() + "patient/recovery/0";
        reactionUrl = backUrl() + "patient/recovery/1";
        physicalUrl = backUrl() + "patient/recovery/2";
        electronicUrl = backUrl() + "patient/case-list";
        /* 意见反馈 */
        feedbackUrl = backUrl() + "patient/feedback/{patientId}";
        // 用户使用协议
        userAgreementUrl = backUrl() + "static/doctor/agreement.html";
        // 隐私政策
        privacyUrl = backUrl() + "static/doctor/privacy.html";
        // 使用指南
        guideUrl = backUrl() + "static/patient/guide.html";
    }

    private static String backUrl() {
        return isTest() ? HttpApi.API_URLTest.replace(":8081/", ":9001/") : HttpApi.API_URLRelease.replace("api/", "");
    }

    private static boolean isTest() {
        // Only the channel "Dev" counts as test. Without channel info, the debuggable flag
        // decides.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(mContext);
        boolean dev = false;
        if (channelInfo != null) {
            dev = channelInfo.getChannel().equals("Dev");
        } else {
            dev = isAppDebug();
        }
        return dev;
    }

    private static boolean isAppDebug() {
        try {
            ApplicationInfo info = mContext.getApplicationContext().getPackageManager().getApplicationInfo(mContext.getApplicationContext().getPackageName(), 0);
            return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
