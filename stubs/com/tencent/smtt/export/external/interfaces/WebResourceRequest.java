// Stand-in for the Tencent X5 web view: the request of a failed load, filled from the
// android.webkit request that the system WebView reports.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

/**
 * A request that the web view made.
 */
public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
