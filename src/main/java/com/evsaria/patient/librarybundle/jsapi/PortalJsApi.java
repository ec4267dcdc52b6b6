/*
 * Object whose @JavascriptInterface methods the page calls through the dsbridge bridge. Each
 * method forwards to the shared FunctionPlugin, passing the activity supplied at construction.
 * Only jumpWebView and imagesPreview read their argument. getToken and getUser hand over the
 * bridge's CompletionHandler so that the JSON reply reaches the calling script.
 */
package com.evsaria.patient.librarybundle.jsapi;

import android.webkit.JavascriptInterface;

import com.evsaria.patient.librarybundle.BaseActivity;

import wendu.dsbridge.CompletionHandler;

/**
 * Portal JS API 调用注册
 */

public class PortalJsApi {
    private BaseActivity activity;
    /**
     * Set and read only through the accessors. The bridge methods below reply through their own
     * handler parameter instead.
     */
    private CompletionHandler handler;

    public PortalJsApi(BaseActivity activity) {
        this.activity = activity;
    }

    public CompletionHandler getHandler() {
        return handler;
    }

    public void setHandler(CompletionHandler handler) {
        this.handler = handler;
    }

    /**
     * 跳转上级页面
     */
    @JavascriptInterface
    public void jumpLastPages(Object show) {
        FunctionPlugin.getInstance().jumpLastPages(activity);
    }

    /**
     * 显示加载框
     */
    @JavascriptInterface
    public void showLoading(Object show) {
        FunctionPlugin.getInstance().showLoading(activity);
    }

    /**
     * 隐藏加载框
     */
    @JavascriptInterface
    public void dismissLoading(Object show) {
        FunctionPlugin.getInstance().dismissLoading(activity);
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public void getToken(Object msg, CompletionHandler<String> handler) {
        // The msg argument is ignored. The reply is written to the handler passed in with this
        // call.
        FunctionPlugin.getInstance().getToken(handler);
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUser(Object msg, CompletionHandler<String> handler) {
        FunctionPlugin.getInstance().getUser(handler);
    }

    /**
     * 打开公共 Web 页
     */
    @JavascriptInterface
    public void jumpWebView(Object msg, CompletionHandler<String> handler) {
        // The URL is taken from msg.toString(), so a null msg throws NullPointerException before
        // FunctionPlugin's empty check runs.
        FunctionPlugin.getInstance().jumpWebView(activity, msg.toString());
    }

    /**
     * 隐藏 webview 顶部
     */
    @JavascriptInterface
    public void hideWebHeader(Object show) {
        FunctionPlugin.getInstance().hideWebHeader();
    }

    /**
     * 图片预览
     */
    @JavascriptInterface
    public void imagesPreview(Object url) {
        // Passed through unparsed. FunctionPlugin reads it as a JSON array of image URLs.
        FunctionPlugin.getInstance().imagesPreview(activity, url);
    }
}
