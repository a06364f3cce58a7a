/*
 * Drives the settings screen under Robolectric and checks its rows, cache clearing, update check
 * and logout against the local test server. Each test launches NewSettingActivity, clicks a row by
 * view id, then inspects one of several things: the started screen, the latest dialog, a toast,
 * the stored preference keys or the server's own answer. The logout tests rely on signIn having
 * made a real server session, so that codeOf can later ask the server whether that token still
 * works. Messages only collects EventBus posts while registered, so a test that registers it must
 * unregister it afterwards.
 */
package com.solnetro.doctor.settings;

import android.app.AlertDialog;
import android.app.Dialog;

import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.html.WebActivity;
import com.solnetro.doctor.ui.activity.set.AboutUsActivity;
import com.solnetro.doctor.ui.activity.set.AdviceBackActivity;
import com.solnetro.doctor.ui.activity.set.NewSettingActivity;
import com.solnetro.doctor.ui.activity.set.WelcomeActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.EventUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen (Me tab → settings row): cache, version check, the rows' screens, logout.
 */
public class NewSettingActivityTest extends SettingsTestBase {

    /** Records the EventBus messages posted while a test runs. */
    public static class Messages {
        /**
         * Kept in posting order; the tests only ask whether a message is present, so duplicates do
         * not matter.
         */
        final List<String> list = new ArrayList<>();

        /**
         * Once the instance is registered, EventBus delivers each posted EventUtil here, and only
         * its message string is kept.
         */
        @Subscribe
        public void onEvent(EventUtil event) {
            list.add(event.getMsg());
        }
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        signIn();
        NewSettingActivity settings = launch(NewSettingActivity.class);
        // The settings row shows a fixed prefix followed by the version name 1.0.3; the about
        // screen shows the bare name.
        assertEquals("当前版本1.0.3", text(settings, R.id.tv_version));

        click(settings, R.id.fl_suggestions);
        assertNotNull(next(settings, AdviceBackActivity.class));
        click(settings, R.id.fl_about_us);
        assertNotNull(next(settings, AboutUsActivity.class));
        click(settings, R.id.fl_service);
        // The service row opens the general web container and passes the page address in its url
        // extra.
        WebActivity web = next(settings, WebActivity.class);
        assertEquals("https://wechat.vendor.example/officialaccount/xieyinew.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void clearCacheAsksFirstAndEmptiesTheCache() throws Exception {
        // Writes 2048 zero bytes into the app cache directory so the label has a known size: 2048
        // / 1024 = 2.0, shown as 2.0KB.
        File cached = new File(app.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        NewSettingActivity settings = launch(NewSettingActivity.class);
        assertEquals("2.0KB", text(settings, R.id.tv_cache));

        // The labels sit on swapped buttons: "取消" is the positive one and only closes the dialog.
        click(settings, R.id.fl_clear_cache);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Idling the main looper runs whatever the click posted before the dialog and file are
        // checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The file surviving proves the positive button only closes the dialog and does not clear
        // anything.
        assertTrue(cached.exists());

        click(settings, R.id.fl_clear_cache);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing is bound to the negative button, whose label is the confirm text.
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // After clearing, the label takes another format, lowercase with two decimals, so zero
        // bytes reads 0.00kb and not 0.0KB.
        assertEquals("0.00kb", text(settings, R.id.tv_cache));
    }

    @Test
    public void versionRowChecksForAnUpdate() {
        NewSettingActivity settings = launch(NewSettingActivity.class);
        click(settings, R.id.fl_version_update);
        // The update check is observed only through its toast, which reports the app as already
        // current.
        waitForToast("当前已是最新版本");
    }

    @Test
    public void aboutShowsTheVersionAndChecksForAnUpdate() {
        NewSettingActivity settings = launch(NewSettingActivity.class);
        click(settings, R.id.fl_about_us);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("1.0.3", text(about, R.id.tv_version_code));
        click(about, R.id.fl_version_update);
        waitForToast("当前已是最新版本");
    }

    @Test
    public void logoutEndsTheSessionAndGoesToLogin() throws Exception {
        String token = signIn();
        Messages messages = new Messages();
        // Registered before logout so the close_main post is caught; the finally block unregisters
        // it so a failed assertion does not leave a subscriber on the default bus for later tests.
        EventBus.getDefault().register(messages);
        try {
            NewSettingActivity settings = launch(NewSettingActivity.class);
            click(settings, R.id.tv_sign_out);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The confirm dialog is a custom layout, so its button is found by view id and not
            // through the AlertDialog buttons.
            dialog.findViewById(R.id.dialog_posi_btn).performClick();
            waitForToast("退出登录成功");

            assertTrue(messages.list.contains("close_main"));
            // Removal of the push alias is visible only through a log line under the PushAgent
            // tag.
            assertTrue(ShadowLog.getLogsForTag("PushAgent").stream().anyMatch(l -> l.msg.startsWith("delete alias")));
            // The server answering -1 for the old token shows the session was ended on its side as
            // well.
            assertEquals("-1", codeOf("/service/portal/exit", token));
            // Empty is also what stored returns for a missing key, so cleared and removed keys
            // both pass.
            assertEquals("", stored("token"));
            assertEquals("", stored("hospital_id"));
            assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            assertTrue(settings.isFinishing());
        } finally {
            EventBus.getDefault().unregister(messages);
        }

        // The next start of the app goes to the login screen.
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutCancelledOrRefusedKeepsTheSession() throws Exception {
        String token = signIn();
        NewSettingActivity settings = launch(NewSettingActivity.class);
        click(settings, R.id.tv_sign_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog; the token from signIn stays stored.
        dialog.findViewById(R.id.tv_cancel_dialog_check).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(token, stored("token"));

        // A session the server no longer knows is refused: nothing is cleared.
        signedIn("unknown", "1001", "2001");
        click(settings, R.id.tv_sign_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_posi_btn).performClick();
        waitForToast("退出登录失败");
        // A refused logout clears neither key and leaves the screen open.
        assertEquals("unknown", stored("token"));
        assertEquals("2001", stored("hospital_id"));
        assertFalse(settings.isFinishing());
    }
}
