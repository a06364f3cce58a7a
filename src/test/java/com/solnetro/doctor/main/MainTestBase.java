package com.solnetro.doctor.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetro.doctor.AppTestBase;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.ui.activity.set.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the main screen as the app does: a doctor signed in through the stand-in server, then the
 * launcher, which routes to MainActivity.
 */
public abstract class MainTestBase extends AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    protected String token;

    /** Logs in through the server with the seeded password and saves the session as the app does. */
    protected void logIn(String mobile) throws Exception {
        JsonObject data = post("/service/portal/login",
                "{\"mobile\":\"" + mobile + "\",\"password\":\"abc12345\"}", null).getAsJsonObject("data");
        token = data.get("token").getAsString();
        signedIn(token, data.get("id").getAsString(),
                data.has("hospitalId") ? data.get("hospitalId").getAsString() : "");
    }

    /** Starts the launcher and then the MainActivity it starts. */
    protected MainActivity startMain() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the launcher started nothing", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        return main;
    }

    protected Fragment fragment(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Lets delayed work (refresh and load-more delays) run. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A request to the stand-in server as another client would send it. */
    protected static JsonObject post(String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }
}
