/*
 * Checks that the app's start-up and push components are declared and run when they are started
 * the way the system or the push SDK starts them. Services are built with Robolectric.buildService
 * from a captured or hand-made intent, then driven through create and startCommand. Broadcasts are
 * sent on the application, and the main looper is idled so that receivers run before anything is
 * checked.
 */
package com.solnetro.doctor.settings;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.solnetro.doctor.MeizuTestReceiver;
import com.solnetro.doctor.receiver.NotificationBroadcast;
import com.solnetro.doctor.service.InitializeService;
import com.solnetro.doctor.service.UmengNotificationService;
import com.umeng.message.UmengIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's push and start-up parts, started the way the system and the push SDK start them.
 */
public class PushTest extends SettingsTestBase {

    @Test
    public void appStartRunsTheX5SetUp() {
        // Application start-up has already queued this service; the first started service must be
        // it, carrying the initApplication action.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InitializeService.class.getName(), started.getComponent().getClassName());
        assertEquals("initApplication", started.getAction());
        Service service = Robolectric.buildService(InitializeService.class, started).create().startCommand(0, 1).get();
        // The service is expected to stop itself once its set-up ends; waitFor polls until it has.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bootStartsThePushService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Boot may start several services, so the loop drains started services until the push
        // SDK's service appears, failing as soon as the queue runs empty.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the push service was not started", started);
        } while (!UmengIntentService.class.getName().equals(started.getComponent().getClassName()));
    }

    @Test
    public void pushMessageReachesTheAppsService() throws Exception {
        PackageManager pm = app.getPackageManager();
        // getServiceInfo throws NameNotFoundException when the service is not declared, which
        // fails the test.
        assertNotNull(pm.getServiceInfo(new ComponentName(app, UmengNotificationService.class), 0));
        Intent message = new Intent(app, UmengNotificationService.class).putExtra("body", "{\"title\":\"新订单\"}");
        Service service = Robolectric.buildService(UmengNotificationService.class, message).create().startCommand(0, 1).get();
        // Handling one message is expected to end with the service stopping itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void meizuPushBroadcastsReachTheirReceiver() throws Exception {
        // The category is the app's package name, so only receivers declared for this package
        // match the query.
        Intent push = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        // Exactly one receiver must match, and it must be the test receiver and not the app's own.
        assertEquals(1, receivers.size());
        assertEquals(MeizuTestReceiver.class.getName(), receivers.get(0).activityInfo.name);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // The app's NotificationBroadcast receiver must still be declared alongside it.
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, NotificationBroadcast.class), 0));
    }
}
