// Stand-in for the Tencent X5 web view: hands on to android.webkit.WebView. It is a FrameLayout
// holding a system WebView, and bridges the system clients to the X5 WebViewClient and
// WebChromeClient set on it, so their overrides receive this view.
package com.tencent.smtt.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * A web view usable in XML layouts, drawn by the system WebView that it holds.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;
    private WebSettings mSettings;
    private WebViewClient mWebViewClient = new WebViewClient();
    private WebChromeClient mWebChromeClient = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new SystemWebViewClient());
        mWebView.setWebChromeClient(new SystemWebChromeClient());
    }

    /**
     * The system WebView that does the work; tests reach the bridged clients through it.
     */
    public android.webkit.WebView getSystemWebView() {
        return mWebView;
    }

    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(mWebView.getSettings());
        }
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client != null ? client : new WebViewClient();
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client != null ? client : new WebChromeClient();
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    /**
     * Hands the system page events on to the X5 client, with this view as the WebView.
     */
    private class SystemWebViewClient extends android.webkit.WebViewClient {

        /**
         * Only URL checks, page start and finish, and load errors reach the X5 client in this
         * stub; SSL errors, resource loads and request intercepts get the system defaults, whereas
         * the X5 SDK also passes those to its WebViewClient.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mWebViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return mWebViewClient.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mWebViewClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mWebViewClient.onPageFinished(WebView.this, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            mWebViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
                                    final android.webkit.WebResourceError error) {
            WebResourceRequest x5Request = new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public boolean isForMainFrame() {
                    return request.isForMainFrame();
                }

                @Override
                public String getMethod() {
                    return request.getMethod();
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return request.getRequestHeaders();
                }
            };
            WebResourceError x5Error = new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            };
            mWebViewClient.onReceivedError(WebView.this, x5Request, x5Error);
        }
    }

    /**
     * Hands the system chrome events on to the X5 client, with this view as the WebView.
     */
    private class SystemWebChromeClient extends android.webkit.WebChromeClient {

        /**
         * Only these six chrome events reach the X5 client in this stub; others, such as
         * JavaScript dialogs and file choosers, get the system defaults, whereas the X5 SDK also
         * passes those to its WebChromeClient.
         */
        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            return mWebChromeClient.onCreateWindow(WebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            mWebChromeClient.onCloseWindow(WebView.this);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            mWebChromeClient.onRequestFocus(WebView.this);
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mWebChromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mWebChromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            mWebChromeClient.onReceivedIcon(WebView.this, icon);
        }
    }
}
