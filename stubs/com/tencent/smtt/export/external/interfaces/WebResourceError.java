// Stand-in for the Tencent X5 web view: the error of a failed load, filled from the
// android.webkit error that the system WebView reports.
package com.tencent.smtt.export.external.interfaces;

/**
 * Why a request failed: one of the android.webkit.WebViewClient ERROR_* codes and a description.
 */
public interface WebResourceError {

    int getErrorCode();

    CharSequence getDescription();
}
