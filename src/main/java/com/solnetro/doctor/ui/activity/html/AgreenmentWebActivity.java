/*
 * Shows a web page in a WebView whose address arrives as the "url" extra of the launching intent,
 * set by start() and read back by getUrl(). initDatas uses the view found in initViews, so it
 * relies on that running first. The left title button walks back through the page history, and
 * once none is left it wipes cookies, cache and history before closing the screen.
 */
package com.solnetro.doctor.ui.activity.html;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.utils.AppUtil;

public class AgreenmentWebActivity extends SolneTroBaseActivity {

    private WebView mWebActivityExplain;
    private String mUrl;

    @Override
    protected int setRootViews() {
        return R.layout.activity_explain_web;
    }

    @Override
    protected void initViews() {
        mWebActivityExplain = (WebView) findViewById(R.id.web_activity_explain);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("协议");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation stays inside the WebView while it has history; only when none
                // remains is browsing state cleared and the screen finished.
                if (mWebActivityExplain.canGoBack()) {
                    mWebActivityExplain.goBack();
                } else {
                    clearCookie();
                    clearCache();
                    finish();
                    onBackPressed();
                }
            }
        });
        // JavaScript is enabled while DOM storage, app cache and database storage are off; pages
        // that declare no charset are decoded as UTF-8.
        WebSettings webSetting = mWebActivityExplain.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setDomStorageEnabled(false);
        webSetting.setAppCacheEnabled(false);
        webSetting.setDatabaseEnabled(false);
        webSetting.setDefaultTextEncodingName("utf-8");

        mWebActivityExplain.getSettings().setSupportZoom(true);
        mWebActivityExplain.getSettings().setBuiltInZoomControls(true);
        mWebActivityExplain.getSettings().setUseWideViewPort(true);
        mWebActivityExplain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebActivityExplain.getSettings().setLoadWithOverviewMode(true);

        // The address is fetched through getUrl, so a subclass can override it to supply a
        // different page.
        mUrl = getUrl();
        mWebActivityExplain.loadUrl(mUrl);
    }


    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    public static void start(Context mContext, String url) {
        Intent mIntent = AppUtil.createActivityIntent(mContext, AgreenmentWebActivity.class);
        mIntent.putExtra("url", url);
        mContext.startActivity(mIntent);
    }


    private void clearCookie() {
        // CookieManager is a single process-wide instance, so this removes cookies for every
        // WebView in the app, not just this one.
        CookieManager.getInstance().removeAllCookie();
    }

    public void clearCache() {
        // Passing true also deletes disk-cached files, and clearHistory empties the stack that
        // canGoBack checks.
        mWebActivityExplain.clearCache(true);
        mWebActivityExplain.clearHistory();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
