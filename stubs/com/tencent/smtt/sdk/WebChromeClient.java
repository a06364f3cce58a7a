// Stand-in for the Tencent X5 web view: the browser-chrome client; WebView calls it from an
// android.webkit.WebChromeClient that it puts on the system WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Receives window, progress, title and icon events of a {@link WebView}. Does nothing by default.
 */
public class WebChromeClient {

    /**
     * @return true when the app creates the new window; false refuses it
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onCloseWindow(WebView window) {
    }

    public void onRequestFocus(WebView view) {
    }

    /**
     * @param newProgress 0 to 100
     */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }
}
