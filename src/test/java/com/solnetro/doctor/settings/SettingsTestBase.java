package com.solnetro.doctor.settings;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetro.doctor.AppTestBase;
import com.solnetro.doctor.utils.ShareUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * The settings tests' helpers: a real sign-in through the stand-in, and reading views and keys.
 */
public abstract class SettingsTestBase extends AppTestBase {

    /** Logs doctor 1001 in through the stand-in's LOGIN and stores the session as the app does. */
    protected String signIn() throws Exception {
        String body = "{\"mobile\":\"13800000001\",\"password\":\"abc12345\"}";
        Request request = new Request.Builder().url(StandInServer.baseUrl() + "/service/portal/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data");
            String token = data.get("token").getAsString();
            signedIn(token, "1001", "2001");
            return token;
        }
    }

    /** The code of the stand-in's answer to a GET of the path with this token. */
    protected String codeOf(String path, String token) throws Exception {
        Request request = new Request.Builder().url(StandInServer.baseUrl() + path).header("token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsString();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String stored(String key) {
        return (String) ShareUtil.readData(app, key, "");
    }
}
