/*
 * Turns the version-check JSON into an UpdateEntity for XUpdate. There is an update only when the
 * server's versionCode is strictly greater than the installed one. If a context was given, it is
 * used to toast that the app is current. If a listener was given, it is told the result before the
 * entity is returned.
 */
package com.evsaria.patient.librarybundle.update;

import android.content.Context;

import com.evsaria.patient.librarybundle.utils.DeviceUtils;
import com.evsaria.patient.librarybundle.utils.MyToast;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import org.json.JSONObject;

/**
 * 解析版本信息：服务端的versionCode大于当前安装的版本即为有新版本。
 * 有context时，没有新版本会提示用户；有listener时，把检查结果告诉调用方。
 */
public class CustomUpdateParser implements IUpdateParser {
    private Context mContext;
    private UpdateListener mListener;

    public CustomUpdateParser(Context context, UpdateListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        JSONObject version = new JSONObject(json);
        // Example: server 13 against installed 12 is an update, while server 12 against 12 is not.
        // A missing versionCode counts as 0.
        boolean isUpdate = version.optInt("versionCode") > DeviceUtils.getVersionCode();
        if (!isUpdate && mContext != null) {
            MyToast.makeText(mContext, "已经是最新版本").show();
        }
        if (mListener != null) {
            mListener.check(isUpdate);
        }
        // Missing fields become false or empty strings through the opt methods.
        return new UpdateEntity()
                .setHasUpdate(isUpdate)
                .setForce(version.optBoolean("force"))
                .setVersionName(version.optString("versionName"))
                .setUpdateContent(version.optString("updateContent"))
                .setDownloadUrl(version.optString("downloadUrl"));
    }

    public interface UpdateListener {
        void check(boolean isUpdate);
    }
}
