/*
 * Applies one fixed set of settings to the web view given at construction when setWebView is
 * called; call it before loading a page.
 */
package com.solnetro.doctor.control;

import android.app.Activity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页容器的统一设置：打开 js、DOM 存储，页面按屏宽显示，utf-8 编码。
 */
public class WebViewSetControl {
    private WebView mWebView;
    private Activity mActivity;

    public WebViewSetControl(WebView webView, Activity activity) {
        mWebView = webView;
        mActivity = activity;
    }

    public void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_DEFAULT uses cached pages according to their normal cache rules.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
