/*
 * Native side of the web page's bridge calls, reached through one lazily created shared instance.
 * Some calls act on the given BaseActivity: closing it, or showing and hiding its loading
 * indicator. Others open an image preview or a web page through JumpHelper, or post an EventBus
 * event to hide the web header. Token and user requests serialize the cached object with Gson and
 * reply through the CompletionHandler in a JSON envelope built by completionSuccess.
 */
package com.evsaria.patient.librarybundle.jsapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evsaria.patient.librarybundle.BaseActivity;
import com.evsaria.patient.librarybundle.entity.MessageEvent;
import com.evsaria.patient.librarybundle.entity.PhotoInfos;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.Constants;
import com.evsaria.patient.librarybundle.utils.JumpHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.CompletionHandler;

/**
 * Portal JS 相关功能插件
 */

public class FunctionPlugin {
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static FunctionPlugin mInstance;

    /**
     * The outer null check skips locking once the instance exists. The inner check under the class
     * lock keeps two racing threads from each creating one.
     */
    public static FunctionPlugin getInstance() {
        if (mInstance == null) {
            synchronized (FunctionPlugin.class) {
                if (mInstance == null) {
                    mInstance = new FunctionPlugin();
                }
            }
        }

        return mInstance;
    }

    /**
     * 跳转上级页面
     */
    public void jumpLastPages(BaseActivity activity) {
        activity.finish();
    }

    /**
     * 显示加载框
     */
    public void showLoading(BaseActivity activity) {
        activity.showLoading();
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading(BaseActivity activity) {
        activity.dismissLoading();
    }

    /**
     * 获取token
     */
    public void getToken(CompletionHandler<String> complete) {
        Gson gson = new Gson();
        // The cached token must serialize to a JSON object. getAsJsonObject throws
        // IllegalStateException for anything else, including null, which Gson turns into JsonNull.
        JsonObject jsonObject = gson.toJsonTree(CacheUtils.getToken()).getAsJsonObject();

        completionSuccess(complete, jsonObject);
    }

    /**
     * 获取用户信息
     */
    public void getUser(CompletionHandler<String> complete) {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.toJsonTree(CacheUtils.getUser()).getAsJsonObject();

        completionSuccess(complete, jsonObject);
    }

    /**
     * 隐藏 webview 顶部
     */
    public void hideWebHeader() {
        // Only posts to the default bus, so the header is hidden by whichever subscriber handles
        // WEB_HIDE_HEADER. This method does not touch the web view.
        EventBus.getDefault().post(new MessageEvent(Constants.WEB_HIDE_HEADER, true));
    }

    /**
     * 图片预览
     */
    public void imagesPreview(BaseActivity activity, Object url) {
        // 参数为图片地址的 JSON 数组
        Type type = new TypeToken<List<String>>() {}.getType();
        // The argument's text must be a JSON array of strings. For example, ["a.jpg","b.jpg"]
        // gives two URLs and so two PhotoInfos below.
        List<String> imageUrls = new Gson().fromJson(url.toString(), type);

        List<PhotoInfos> infos = new ArrayList<>();

        for (String item : imageUrls) {
            infos.add(new PhotoInfos(item));
        }

        Bundle bundle = new Bundle();
        // The cast holds because ArrayList is Serializable. The preview screen reads the list
        // under the key "photos".
        bundle.putSerializable("photos", (Serializable) infos);
        // The target screen is named by a class path string rather than a class reference.
        JumpHelper.jumpClass(activity, "functionmodel.images.ImagesPreviewActivity", bundle);
    }

    /**
     * 打开公共 Web 页
     */
    public void jumpWebView(BaseActivity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Turns every '#' into "%23", so "page?a=1#x" becomes "page?a=1%23x" and the text after it
        // stays part of the URL instead of becoming a fragment.
        url = url.replace("#", "%23");
        JumpHelper.jumpCommWeb(activity, url);
    }

    /**
     * 成功回调
     */
    private void completionSuccess(CompletionHandler<String> complete, JsonObject jsonObject) {
        // Success reply shape: {"portalCode":200,"result":{...}}, sent to the JS side as one
        // string.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("portalCode", 200);
        jsonObj.add("result", jsonObject);

        complete.complete(jsonObj.toString());
    }

    /**
     * 失败回调
     */
    private void completionFail(CompletionHandler<String> complete, String msg) {
        // Failure reply shape: {"portalCode":-200,"portalMsg":msg}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("portalCode", -200);
        jsonObject.addProperty("portalMsg", msg);

        complete.complete(jsonObject.toString());
    }
}
