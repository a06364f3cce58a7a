/*
 * Tests the main screen after sign-in. It covers how the bottom tabs show, hide and restore their
 * fragments, and which screens the home entries open. It also checks the inquiry tab's H5 page and
 * its JavaScript bridge, plus the version check, back-key exit, close message, expired session and
 * fragment-result paths. Events posted to EventBus are captured by registering the test itself
 * around a single call.
 */
package com.solnetro.doctor.main;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.control.JsInteration;
import com.solnetro.doctor.ui.activity.msg.MessageActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderActivity;
import com.solnetro.doctor.ui.activity.order.DoctorQuestionActivity;
import com.solnetro.doctor.ui.activity.patient.PatientControlActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.ui.dialog.CommonProgressDialog;
import com.solnetro.doctor.ui.dialog.VersionUpdateDialog;
import com.solnetro.doctor.ui.fragment.HomeFragment;
import com.solnetro.doctor.ui.fragment.InquiryFragment;
import com.solnetro.doctor.ui.fragment.MeFragment;
import com.solnetro.doctor.ui.fragment.patient.PatientManagerFragment;
import com.solnetro.doctor.utils.EventUtil;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends MainTestBase {
    /**
     * Filled by onEvent only while the test is registered with EventBus.
     */
    private final List<EventUtil> mEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(EventUtil event) {
        mEvents.add(event);
    }

    @Test
    public void tabsKeepTheirFragmentsAcrossSwitchesAndRecreation() throws Exception {
        logIn("13800000001");
        startMain();
        Fragment home = fragment("mHomeFragment");
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());

        click(main, R.id.rd_me);
        // Choosing the me tab leaves the third child of rg_bottom disabled.
        assertFalse(((RadioGroup) main.findViewById(R.id.rg_bottom)).getChildAt(2).isEnabled());
        assertTrue(fragment("mMeFragment") instanceof MeFragment);
        assertTrue(home.isHidden());
        click(main, R.id.rd_order);
        assertTrue(fragment("mPatientManagerFragment") instanceof PatientManagerFragment);
        assertTrue(fragment("mMeFragment").isHidden());
        Fragment me = fragment("mMeFragment");
        click(main, R.id.rd_me);
        // Returning to the me tab reuses the same fragment object instead of building a new one.
        assertSame(me, fragment("mMeFragment"));
        assertTrue(me.isVisible());

        // After recreation, three fragments are restored, matching the home, me and patient
        // manager tabs opened before. The inquiry tab was never opened.
        controller.recreate();
        main = controller.get();
        int restored = main.getSupportFragmentManager().getFragments().size();
        assertEquals(3, restored);
        click(main, R.id.rd_home);
        click(main, R.id.rd_order);
        click(main, R.id.rd_me);
        // Cycling through all three tabs after recreation adds no fragments, which shows the
        // restored instances are reused rather than duplicated.
        assertEquals(restored, main.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment("mMeFragment").isVisible());
        assertTrue(fragment("mHomeFragment").isHidden());
    }

    @Test
    public void homeEntriesOpenTheOrderMessageAndPatientScreens() throws Exception {
        logIn("13800000001");
        startMain();
        int[] orders = {R.id.tv_home_phone, R.id.tv_home_appoint, R.id.tv_home_graphic, R.id.tv_home_report};
        // getNextStartedActivity removes the intent it returns, so each pass reads the screen its
        // own click started. work_type runs from "1" for phone to "4" for report.
        for (int i = 0; i < orders.length; i++) {
            click(main, orders[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(DoctorOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("work_type"));
        }
        click(main, R.id.tv_home_question);
        assertEquals(DoctorQuestionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.tv_home_message);
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.tv_home_patient);
        assertEquals(PatientControlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inquiryTabLoadsTheH5PageWithTheBridge() throws Exception {
        logIn("13800000001");
        startMain();
        click(main, R.id.rd_xj_order);
        Fragment inquiry = fragment("mInquiryFragment");
        assertTrue(inquiry instanceof InquiryFragment);
        assertTrue(inquiry.isVisible());
        WebView web = main.findViewById(R.id.webView_fragment_order);
        // getSystemWebView exposes the platform WebView inside the wrapper, whose last loaded URL
        // and settings are checked here.
        assertEquals(NetApi.BASEURL_H5, shadowOf(web.getSystemWebView()).getLastLoadedUrl());
        assertTrue(web.getSystemWebView().getSettings().getJavaScriptEnabled());

        // the page asks for two photos through window.android
        JsInteration bridge = (JsInteration) shadowOf(web.getSystemWebView()).getJavascriptInterface("android");
        // Unregistering in finally means a failing call cannot leave this test subscribed to the
        // shared default bus.
        EventBus.getDefault().register(this);
        try {
            bridge.chosePhoto(2);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event is already in the list when chosePhoto returns, because a default @Subscribe
        // method runs on the posting thread.
        assertEquals("CHOSE_PHOTO", mEvents.get(0).getMsg());
        assertEquals(2, mEvents.get(0).getCount());
    }

    @Test
    public void inquiryErrorViewGoesWhenAPageLoadsWithTheNetworkBack() throws Exception {
        logIn("13800000001");
        startMain();
        click(main, R.id.rd_xj_order);
        View error = ((InquiryFragment) fragment("mInquiryFragment")).mRootView.findViewById(R.id.rl_three);
        android.webkit.WebView web = ((WebView) main.findViewById(R.id.webView_fragment_order)).getSystemWebView();
        // the page's load as the web engine reports it, first without network, then with it back
        android.webkit.WebViewClient engine = shadowOf(web).getWebViewClient();
        // Calling the page client's callbacks directly plays the engine's part. With the network
        // off, a page that finishes leaves the error view shown.
        setOnline(false);
        engine.onPageStarted(web, NetApi.BASEURL_H5, null);
        engine.onPageFinished(web, NetApi.BASEURL_H5);
        assertEquals(View.VISIBLE, error.getVisibility());

        // With the network back, the next start and finish of the same page hide the error view
        // again.
        setOnline(true);
        engine.onPageStarted(web, NetApi.BASEURL_H5, null);
        engine.onPageFinished(web, NetApi.BASEURL_H5);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void versionCheckOnResumeSaysUpToDate() throws Exception {
        logIn("13800000001");
        startMain();
        // No release is set through LoginRoutes here, so the version check ends in the up-to-date
        // toast.
        waitForToast("当前已是最新版本");
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The release given here appears in the dialog as its version name and notes. External
        // storage is marked mounted so the download can be written.
        LoginRoutes.release(7, "1.0.4", "修复了已知问题");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn("13800000001");
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        // The title has two spaces between the label and "V" followed by the version name.
        assertEquals("发现新版本  V1.0.4", text(dialog.findViewById(R.id.tv_title_version_code)));
        assertEquals("修复了已知问题", text(dialog.findViewById(R.id.tv_version_update_content)));
        // ll_update stays hidden, and tv_forced_update is the control that starts the download.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_update).getVisibility());

        dialog.findViewById(R.id.tv_forced_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
        // A one-element array lets the lambda keep the intent that getNextStartedActivity
        // consumes, since a lambda cannot assign a local variable.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK reaches the installer through the app's FileProvider authority. It is written
        // under getExternalFilesDir, not at the external storage root.
        assertEquals("com.solnetro.doctor.fileprovider", install[0].getData().getAuthority());
        assertTrue(new File(main.getExternalFilesDir(null), "update.apk").length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "update.apk").exists());
    }

    @Test
    public void updateProgressShowsTheFormatSetBeforeItOpens() throws Exception {
        logIn("13800000001");
        startMain();
        // The format is set before show, and the shown text proves it is kept: max 2 * 1024 * 1024
        // = 2097152 with progress 0 reads "0.0/2.0 MB".
        CommonProgressDialog progress = new CommonProgressDialog(main);
        progress.setProgressNumberFormat("%1.1f/%2.1f MB");
        progress.setMax(2 * 1024 * 1024);
        progress.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0/2.0 MB", text(progress.findViewById(R.id.progress_number)));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndOtherwiseOnlyWarns() throws Exception {
        logIn("13800000001");
        startMain();
        // Waiting for the version toast first keeps it out of the baseline count taken below.
        waitForToast("当前已是最新版本");
        File cached = new File(main.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        int toasts = ShadowToast.shownToastCount();

        // a volume key is no back press: it is passed on, and the next back only warns
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(toasts, ShadowToast.shownToastCount());
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The 2.1-second sleep puts the next back press outside the two-second window, so it warns
        // again instead of leaving. That makes two warnings, and the cache file is untouched.
        Thread.sleep(2100);
        back();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertTrue(cached.exists());

        // This press comes within two seconds of the previous one, so the app leaves: the cache
        // file is deleted and no further toast appears.
        back();
        assertFalse(cached.exists());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void closeMainMessageClosesIt() throws Exception {
        logIn("13800000001");
        startMain();
        // Posting runs the subscriber on this thread, so the activity is already finishing when
        // post returns.
        EventBus.getDefault().post(new EventUtil("close_main"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        // Saves a token the server does not know. Opening the me tab then makes the app show the
        // expired-login toast, finish, and open login.
        signedIn("no-such-token", "1001", "2001");
        startMain();
        click(main, R.id.rd_me);
        // The reply arrives on the main looper, so waitFor keeps idling it until main is
        // finishing.
        waitFor(() -> main.isFinishing());
        assertTrue(ShadowToast.showedToast("登录已过期,请重新登录"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultOfAnActivityStartedByAFragmentReachesIt() throws Exception {
        logIn("13800000001");
        startMain();
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment synchronously, so it is in place before it starts the
        // activity.
        main.getSupportFragmentManager().beginTransaction().add(fragment, "result").commitNow();
        Intent pick = new Intent(main, PatientControlActivity.class);
        fragment.startActivityForResult(pick, 7);
        Intent data = new Intent().putExtra("picked", "1");
        // The result is delivered to main, which must route it to the fragment that made the
        // request. assertSame shows that the same Intent object arrives.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, data);
        assertSame(data, fragment.mResult);
    }

    /**
     * Public and static so that the fragment manager can create it again through its no-argument
     * constructor.
     */
    public static class ResultFragment extends Fragment {
        private Intent mResult;

        /**
         * Keeps data only for request code 7 with RESULT_OK; any other result leaves mResult as it
         * was.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 7 && resultCode == android.app.Activity.RESULT_OK) {
                mResult = data;
            }
        }
    }

    private void back() {
        // Sends only a key-down event and ignores the return value; each call counts as one back
        // press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
