// Stand-in for the Tencent X5 web view: the page-event client; WebView calls it from an
// android.webkit.WebViewClient that it puts on the system WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Receives the page events of a {@link WebView}. Every method does nothing by default.
 */
public class WebViewClient {

    /**
     * @return true when the app has handled the url itself; false lets the web view load it
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /**
     * The older error report, given a main-frame failure by the default of the newer one.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Hands a main-frame failure on to the older overload, as the system WebView does.
     */
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request != null && request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                    String.valueOf(request.getUrl()));
        }
    }
}
