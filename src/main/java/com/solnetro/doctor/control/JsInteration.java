/*
 * Exposes methods that page scripts can call. Every method except goBack only posts an EventUtil
 * message on the default EventBus. That message carries a tag and, for the picture requests, the
 * count, so whichever subscriber handles that tag does the work. goBack is the one method that
 * acts on views itself.
 */
package com.solnetro.doctor.control;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.solnetro.doctor.utils.EventUtil;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页通过 window.android 调用的方法：选图、拍证件、选车型等交给宿主页面（EventBus 消息），
 * 返回键交给宿主的返回按钮。
 */
public class JsInteration {
    private Activity mActivity;
    private WebView mWebView;
    /**
     * 宿主页面标题栏的返回按钮；没有标题栏时为 null
     */
    private TextView mBack;

    public JsInteration(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public JsInteration(Activity activity, WebView webView, TextView back) {
        this(activity, webView);
        mBack = back;
    }

    /**
     * 选择照片，最多 count 张
     */
    @JavascriptInterface
    public void chosePhoto(int count) {
        EventBus.getDefault().post(new EventUtil("CHOSE_PHOTO", count));
    }

    /**
     * 拍摄或选择行驶证
     */
    @JavascriptInterface
    public void choseCrrNo(int count) {
        EventBus.getDefault().post(new EventUtil("CHOSE_CRRNO", count));
    }

    /**
     * 拍摄或选择车架号
     */
    @JavascriptInterface
    public void choseVinNo(int count) {
        EventBus.getDefault().post(new EventUtil("CHOSE_VINNO", count));
    }

    /**
     * 修改车型图片
     */
    @JavascriptInterface
    public void choseCartypeModify(int count) {
        EventBus.getDefault().post(new EventUtil("CHOSE_CARTYPE_MODIFY", count));
    }

    @JavascriptInterface
    public void chooseKeyboard() {
        // Posted without a count; the tag alone names the request.
        EventBus.getDefault().post(new EventUtil("CHOOSE_KEYBOARD"));
    }

    /**
     * 选择车型
     */
    @JavascriptInterface
    public void carType() {
        EventBus.getDefault().post(new EventUtil("cartype"));
    }

    /**
     * 返回：有标题栏返回按钮时按下它，否则网页能后退就后退
     */
    @JavascriptInterface
    public void goBack() {
        // Bridge calls do not arrive on the UI thread, so the click and the navigation are posted
        // to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBack != null) {
                    // Clicking the title bar's back button lets the host run its own back
                    // handling. When there is no button and the page has no history, nothing
                    // happens.
                    mBack.performClick();
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }
}
