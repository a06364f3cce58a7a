/*
 * Exercises WebActivity, which wraps an X5 web view. The system WebView underneath, reached
 * through getSystemWebView, is what lets ShadowWebView record loads and replay client callbacks.
 * Tests call the JsInteration bridge registered under the name android, just as page script would.
 * They then pick a choice in the BottomDialog and feed back a result with receiveResult. Last,
 * they check what SettingsRoutes.objects received, what the title bar shows or which screen was
 * started. In one test the class registers itself on EventBus to collect the pics posts that
 * finished uploads make.
 */
package com.solnetro.doctor.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.control.JsInteration;
import com.solnetro.doctor.ui.activity.city.SelectCityActivity;
import com.solnetro.doctor.ui.activity.html.WebActivity;
import com.solnetro.doctor.ui.activity.set.NewSettingActivity;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.solnetro.doctor.utils.EventUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SettingsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page container: a page opened from the settings service row, its title and progress,
 * the page's JavaScript bridge and what it opens, and going back.
 */
public class WebActivityTest extends SettingsTestBase {

    /**
     * The same address that the settings service row passes in its url extra.
     */
    private static final String SERVICE_PAGE = "https://wechat.vendor.example/officialaccount/xieyinew.html";

    /** The picture lists that the page's uploads posted ("pics"), in order. */
    private final List<List<String>> mPosted = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventUtil event) {
        if ("pics".equals(event.getMsg())) {
            // The list is copied so later changes to the event's own list cannot alter what was
            // recorded.
            mPosted.add(new ArrayList<>(event.getmPic()));
        }
    }

    @Test
    public void serviceRowOpensThePageWithItsTitleAndProgress() {
        NewSettingActivity settings = launch(NewSettingActivity.class);
        click(settings, R.id.fl_service);
        WebActivity web = next(settings, WebActivity.class);
        android.webkit.WebView page = systemWebView(web);
        assertEquals(SERVICE_PAGE, shadowOf(page).getLastLoadedUrl());

        ProgressBar progress = web.findViewById(R.id.progress_activity_main);
        // The client callbacks are called directly, to play a page load step by step.
        shadowOf(page).getWebViewClient().onPageStarted(page, SERVICE_PAGE, null);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        // At 40 percent the bar is visible and holds that value; at 100 it turns INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "服务协议");
        assertEquals("服务协议", text(web, R.id.title_center_activity_web));
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void bridgePhotoIsUploadedAndCarTypeOpensThePicker() throws Exception {
        WebActivity web = launch(page(), WebActivity.class);
        JsInteration bridge = (JsInteration) shadowOf(systemWebView(web)).getJavascriptInterface("android");

        // The page asks for photos: the chosen ones go up through OSS ("web"), made smaller.
        bridge.chosePhoto(2);
        Intent picker = choose(web, R.id.tv_photos).intent;
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // A 2560 by 1920 picture; the upload must shrink it, so the sent JPEG decodes to 1280
        // pixels wide.
        paths.add(picture(2560, 1920));
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        // The test polls the count of objects the server has stored, since the upload does not
        // finish within the call.
        waitFor(() -> SettingsRoutes.objects().size() == 1);
        byte[] sent = SettingsRoutes.objects().values().iterator().next();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills only the output size fields and decodes no pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(sent, 0, sent.length, size);
        assertEquals(1280, size.outWidth);

        // The camera's photo goes up the same way.
        camera(web, bridge, true);
        waitFor(() -> SettingsRoutes.objects().size() == 2);

        // Other kinds of picture are shown in the title bar, not uploaded.
        bridge.choseVinNo(1);
        picker = choose(web, R.id.tv_photos).intent;
        paths = new ArrayList<>();
        paths.add(picture(40, 30));
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        assertNotNull(((ImageView) web.findViewById(R.id.imgv_title_right_fragment_other_web)).getDrawable());
        assertEquals(2, SettingsRoutes.objects().size());

        bridge.carType();
        shadowOf(Looper.getMainLooper()).idle();
        // carType starts SelectCityActivity for a result under the GET_CARD_BRAND request code.
        ShadowActivity.IntentForResult city = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), city.intent.getComponent().getClassName());
        assertEquals(WebActivity.GET_CARD_BRAND, city.requestCode);
    }

    @Test
    public void aFailedCameraUploadIsToldAndNotSentAgain() throws Exception {
        WebActivity web = launch(page(), WebActivity.class);
        JsInteration bridge = (JsInteration) shadowOf(systemWebView(web)).getJavascriptInterface("android");
        EventBus.getDefault().register(this);
        try {
            // The OSS host can't be reached once the credentials are asked for: the upload fails
            // and says so.
            camera(web, bridge, true);
            String base = System.getProperty("netapi.base");
            // Pointing netapi.base at port 1 on loopback makes the credential request fail; the
            // finally block restores it so later steps and tests reach the server again.
            System.setProperty("netapi.base", "http://127.0.0.1:1");
            try {
                waitForToast("图片上传失败,请稍后重试!");
            } finally {
                System.setProperty("netapi.base", base);
            }

            // The next photo goes up alone.
            camera(web, bridge, true);
            // One pics post listing a single path shows the failed photo was not carried into the
            // next upload.
            waitFor(() -> mPosted.size() == 1);
            assertEquals(1, mPosted.get(0).size());
            assertEquals(1, SettingsRoutes.objects().size());

            // A cancelled camera sends nothing.
            camera(web, bridge, false);
            // After a cancelled camera, no HTTP call is running or queued and the main looper has
            // nothing pending.
            Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            assertEquals(0, calls.runningCallsCount() + calls.queuedCallsCount());
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void onlyAFailedPageShowsTheErrorScreenAndRefreshHidesIt() {
        WebActivity web = launch(page(), WebActivity.class);
        android.webkit.WebView page = systemWebView(web);
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        View error = web.findViewById(R.id.rl_three);
        // A failed subresource, not for the main frame, leaves the error view hidden; only a
        // main-frame failure shows it.
        client.onReceivedError(page, request("https://wechat.vendor.example/favicon.ico", false), null);
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(page, request(SERVICE_PAGE, true), null);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Refresh followed by a finished load of the page hides the error view again.
        click(web, R.id.tv_refresh_activity_net);
        client.onPageStarted(page, SERVICE_PAGE, null);
        client.onPageFinished(page, SERVICE_PAGE);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        WebActivity web = launch(page(), WebActivity.class);
        ShadowWebView page = shadowOf(systemWebView(web));
        // setCanGoBack sets what the page reports: with history, back steps within the page;
        // without it, the activity finishes and goBack is not called again.
        page.setCanGoBack(true);
        click(web, R.id.title_left_activity_web);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());

        page.setCanGoBack(false);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(web.isFinishing());
    }

    private Intent page() {
        return new Intent(app, WebActivity.class).putExtra("url", SERVICE_PAGE).putExtra("flag", "");
    }

    private static android.webkit.WebView systemWebView(WebActivity web) {
        // The layout holds the X5 view, whose system WebView is the one Robolectric shadows.
        return ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView_activity_main)).getSystemWebView();
    }

    /** Picks a choice in the photo dialog that the bridge opened; returns the screen it started. */
    private static ShadowActivity.IntentForResult choose(WebActivity web, int choice) {
        // The first idle lets the bridge's dialog show, and the second lets the chosen item start
        // its screen.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        dialog.getDialog().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next started-for-result intent, or null when the choice started nothing.
        return shadowOf(web).getNextStartedActivityForResult();
    }

    /** Takes a photo for the page with the camera, or cancels the camera. */
    private static void camera(WebActivity web, JsInteration bridge, boolean take) {
        bridge.chosePhoto(1);
        ShadowActivity.IntentForResult camera = choose(web, R.id.tv_camera);
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Taking a photo builds the camera activity from the same intent and uses the result code
        // it set during create; cancelling sends RESULT_CANCELED, and neither returns a data
        // intent.
        int result = take ? shadowOf(Robolectric.buildActivity(CameraActivity.class, camera.intent).create().get()).getResultCode()
                : Activity.RESULT_CANCELED;
        shadowOf(web).receiveResult(camera.intent, result, null);
    }

    /** A request of the page, as the web view reports a failed one. */
    private static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
        // Only the url and the main-frame flag vary between calls; every other member returns a
        // fixed value.
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private String picture(int width, int height) throws Exception {
        // Each call overwrites the same cache file, so a returned path holds only the latest
        // picture.
        File file = new File(app.getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
