package com.solnetro.doctor.wallet;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetro.doctor.AppTestBase;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Signs a seeded doctor in through the stand-in's login, and runs the screens' delayed refreshes. */
abstract class WalletTestBase extends AppTestBase {

    /** Logs in as 13800000001 (id 1001, seeded wallet) or 13800000002 (id 1002, empty wallet). */
    void signIn(String mobile) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", "abc12345");
        Request request = new Request.Builder().url(StandInServer.baseUrl() + "/service/portal/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data");
            signedIn(data.get("token").getAsString(), data.get("id").getAsString(),
                    data.has("hospitalId") ? data.get("hospitalId").getAsString() : "");
        }
    }

    /** Opens the main screen, goes to the Me tab and taps one of its rows, as a signed-in user does. */
    <T extends Activity> T fromMeTab(int row, Class<T> screen) {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rd_me);
        click(main, row);
        return next(main, screen);
    }

    /** Lets the refresh layout's delayed work (1000 ms refresh, 500 ms load more) run. */
    void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the list holds this many rows. */
    void waitForRows(RecyclerView list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }
}
