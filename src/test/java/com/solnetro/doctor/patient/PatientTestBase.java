/*
 * Shared helpers for the patient-screen tests, layered on AppTestBase. fromHome logs in over HTTP,
 * stores the returned token, id and hospital id through signedIn, then opens the home page and
 * taps into patient management. The other helpers wrap Robolectric: running pending main-thread
 * work and forcing a fixed 720 by 2400 layout so adapter lists create rows, popping and checking
 * started intents, and reaching the latest dialog's views. started() consumes the intent it reads,
 * so each tap should be checked once, in order.
 */
package com.solnetro.doctor.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetro.doctor.AppTestBase;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.patient.PatientControlActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import standin.StandInServer;

/** Helpers for the patient screens: lay a screen out, read what it started, use its dialogs. */
public abstract class PatientTestBase extends AppTestBase {

    /** Signs in through the stand-in as the seeded doctor, opens the home page and taps 患者管理. */
    protected PatientControlActivity fromHome() throws IOException {
        // JSON login body for the seeded doctor, posted to the login route of the server at
        // StandInServer.baseUrl().
        String body = "{\"mobile\":\"13800000001\",\"password\":\"abc12345\"}";
        okhttp3.Request request = new okhttp3.Request.Builder().url(StandInServer.baseUrl() + "/service/portal/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The response's "data" object must carry token, id and hospitalId. If any of them is
            // missing, get returns null and the test fails with an exception there.
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            signedIn(data.get("token").getAsString(), data.get("id").getAsString(), data.get("hospitalId").getAsString());
        }
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_home_patient);
        return next(main, PatientControlActivity.class);
    }

    /** Lays the screen out, so that lists have their rows. */
    protected void layout(Activity activity) {
        // Runs the posted main-thread work first, such as adapter updates, so the measure pass
        // sees the current data.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // An exact, fixed size makes row counts repeatable. A ListView only creates children for
        // rows that fit in the 2400-pixel height.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }

    /** The intent that the last tap started, checked to be for {@code cls}. */
    protected Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so a second started() for the same
        // tap fails with "no activity started".
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected void tapOpens(Activity from, int id, Class<?> cls) {
        click(from, id);
        started(from, cls);
    }

    protected String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_center)).getText().toString();
    }

    protected Dialog dialog() {
        // Only the most recently shown dialog is reachable. A dialog opened earlier and still
        // showing cannot be reached this way.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    protected void dialogType(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    protected void dialogClick(int id) {
        dialog().findViewById(id).performClick();
        // Idling after the click lets work posted by the dialog's handler, such as list changes or
        // toasts, finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the TextViews under a view, in order. */
    protected List<String> texts(View view) {
        // Walks depth first in child order and keeps the empty strings, so a blank header cell
        // still counts as an entry.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
