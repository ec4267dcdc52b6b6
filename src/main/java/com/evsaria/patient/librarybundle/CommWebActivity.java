/*
 * Generic web screen that loads the URL from the "url" extra into a DWebView and exposes
 * PortalJsApi to page scripts. It shows the page title in the header and hides the header when an
 * EventBus event with the matching key arrives. onCreate sets the layout, registers for events and
 * looks up the views before loading, because the title callback and the event handler both use
 * those views.
 */
package com.evsaria.patient.librarybundle;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evsaria.patient.librarybundle.entity.MessageEvent;
import com.evsaria.patient.librarybundle.jsapi.PortalJsApi;
import com.evsaria.patient.librarybundle.utils.Constants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;

/**
 * 公共 Web 页：打开 "url" 传入的地址，页面可通过 PortalJsApi 调用原生功能
 */
public class CommWebActivity extends TitleBaseActivity {

    private View inHeader;
    private DWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_web);
        eventBusRegister();
        initViews();
        initListener();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initViews() {
        inHeader = findViewById(R.id.inHeader);
        webView = findViewById(R.id.webView);
        // JavaScript must be enabled for page scripts to reach the bridge object registered next.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptObject(new PortalJsApi(this), null);
    }

    @Override
    protected void initListener() {
        // 标题取页面的 title
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setHeaderTitle(title);
            }
        });
    }

    /**
     * 页面通过 hideWebHeader 隐藏顶部标题栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events with any other key are ignored. Once hidden, the header is never shown again on
        // this screen.
        if (Constants.WEB_HIDE_HEADER.equals(event.getKey())) {
            inHeader.setVisibility(View.GONE);
        }
    }
}
