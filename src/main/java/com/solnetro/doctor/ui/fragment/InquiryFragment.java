/*
 * Shows a web page in a Tencent X5 WebView, loading the URL passed under the "inquiredata"
 * argument that newInstance stores. setWebView configures the view through WebViewSetControl,
 * exposes a JsInteration bridge to page scripts and installs two inner clients:
 * CiticWebChromeClient drives the progress bar and the header title, and CiticWebViewClient sends
 * some URL schemes to other apps and controls the error layout. That error layout (mRlThree) is
 * shown when the device is offline or a load fails, and is hidden again when a page starts loading
 * while online.
 */
package com.solnetro.doctor.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.control.JsInteration;
import com.solnetro.doctor.control.WebViewSetControl;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.StringUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class InquiryFragment extends SolneTroBaseFragment {
    private WebView mWebView;
    private JsInteration mJsInteration;
    private WebViewSetControl mWebViewSetControl;
    private ProgressBar mProgressBar;
    private RelativeLayout mRlTitleActivityWeb;
    private TextView mTitleLeftActivityWeb;
    private TextView mTitleCenterActivityWeb;
    /**
     * Error layout; setUnShow and onPageStarted are the only places that change its visibility.
     */
    private RelativeLayout mRlThree;
    /**
     * 链接地址
     */
    private String mCurrentUrl;

    @Override
    protected void initViews() {
        // These lookups must have run before initDatas, because setWebView uses mWebView and every
        // client callback uses the other views.
        mWebView = mRootView.findViewById(R.id.webView_fragment_order);
        mProgressBar = mRootView.findViewById(R.id.progress_fragment_order);
        mRlThree = mRootView.findViewById(R.id.rl_three);
        mRlTitleActivityWeb = mRootView.findViewById(R.id.rl_title_activity_web);
        mTitleLeftActivityWeb = mRootView.findViewById(R.id.title_left_activity_web);
        mTitleCenterActivityWeb = mRootView.findViewById(R.id.title_center_activity_web);
    }

    @Override
    protected void initDatas() {
        setWebView();
    }

    private void setWebView() {
        // A new WebViewSetControl is built on every call, but the JS bridge below is created only
        // once and then reused.
        mWebViewSetControl = new WebViewSetControl(mWebView, mActivity);
        mWebViewSetControl.setWebView();
        if (mJsInteration == null) {
            mJsInteration = new JsInteration(mActivity, mWebView);
        }
        // Page scripts reach the bridge object under the name "android".
        mWebView.addJavascriptInterface(mJsInteration, "android");
        mWebView.setWebChromeClient(new CiticWebChromeClient());
        //关键代码，实现内部H5页面跳转
        mWebView.setWebViewClient(new CiticWebViewClient());
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments some other way, so this line would then throw.
        mCurrentUrl = getArguments().getString("inquiredata");
        loadUrl(mCurrentUrl);
    }

    /**
     * 加载地址
     *
     * @param url 地址
     */
    public void loadUrl(String url) {
        // Skips the load while the view isn't bound yet, for example when a caller uses this
        // public method before initViews.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 显示或隐藏网络错误布局
     *
     * @param is_error 为true时显示错误布局，否则隐藏并停止加载
     */
    private void setUnShow(boolean is_error) {
        if (is_error) {
            mRlThree.setVisibility(View.VISIBLE);
        } else {
            mRlThree.setVisibility(View.GONE);
            mWebView.stopLoading();
        }
    }

    /**
     * Puts the URL into the arguments Bundle, so setWebView can read it back after the fragment is
     * created.
     */
    public static InquiryFragment newInstance(String inquireData) {
        InquiryFragment inquiryFragment = new InquiryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inquiredata", inquireData);
        inquiryFragment.setArguments(bundle);
        return inquiryFragment;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false in every case, so back presses never lead to WebView history navigation
        // here.
        return false;
    }


    class CiticWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            return super.onCreateWindow(webView, b, b1, message);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress 40 makes the bar visible and sets it to 40; progress 100 hides it
            // until the next callback below 100 shows it again.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == mProgressBar.getVisibility()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.v("System" + "-----------获取到h5的标题-------->" + title);
            // A title that matches the page address, after both pass through
            // StringUtils.getRemoveHttpUrl, is not written to the header, so only a real page
            // title replaces the current one.
            if (title != null && !StringUtils.getRemoveHttpUrl(title).equals(StringUtils.getRemoveHttpUrl(view.getUrl()))) {
                mTitleCenterActivityWeb.setText(title);
            }
        }

        @Override
        public void onRequestFocus(WebView webView) {
            super.onRequestFocus(webView);
        }
    }

    private class CiticWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The header title is disabled at the start of every navigation this client
            // intercepts.
            mTitleCenterActivityWeb.setEnabled(false);
            Logger.v("System" + "----------加载的url---------->" + url);
            try {
                // These schemes go to whatever app handles ACTION_VIEW. If starting it throws, for
                // example because no app matches, the exception is only printed and the URL falls
                // through to default handling.
                if (url.startsWith("alipays:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("weixin://wap/pay?")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            mProgressBar.setVisibility(View.VISIBLE);
            // When offline, the error layout is shown and the default start handling is skipped.
            // Online, a page that starts loading takes away the error layout of an earlier load.
            if (!HttpUtil.isNetworkConnected(mActivity)) {
                setUnShow(true);
            } else {
                mRlThree.setVisibility(View.GONE);
                super.onPageStarted(webView, url, bitmap);
            }
            Logger.v("System" + "----------加载的url---------->" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Offline, the finished page is covered by the error layout and the default finish
            // handling is skipped.
            if (!HttpUtil.isNetworkConnected(mActivity)) {
                setUnShow(true);
            } else {
                super.onPageFinished(view, url);
            }
            Logger.v("System" + "----------加载的url---------->" + url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            setUnShow(true);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // 6.0及以上由另一个onReceivedError处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            setUnShow(true);
        }


    }

    @Override
    protected int setRootView() {
        // This layout must contain every view id that initViews looks up.
        return R.layout.fragment_sort;
    }

}
