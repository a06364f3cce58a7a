package com.solnetro.doctor.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetro.doctor.AppTestBase;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import standin.LoginRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the profile tests: signing in through the server, picking in the option picker,
 * handing a finished screen's result back to the one that started it, and a media store with
 * pictures in it for the image picker and the camera.
 */
public abstract class ProfileTestBase extends AppTestBase {
    private final Map<Activity, Intent> mRequests = new HashMap<>();

    @Before
    public void mediaStore() {
        FakeMediaStore.sImages.clear();
        FakeMediaStore.sDeleted.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Logs in through the stand-in as the seeded doctor and keeps the session as the app does. */
    protected JsonObject signIn(String mobile) throws IOException {
        String body = "{\"mobile\":\"" + mobile + "\",\"password\":\"abc12345\"}";
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(StandInServer.baseUrl() + "/service/portal/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            signedIn(data.get("token").getAsString(), data.get("id").getAsString(),
                    data.has("hospitalId") ? data.get("hospitalId").getAsString() : "");
        }
        return LoginRoutes.doctorByMobile(mobile);
    }

    protected static String field(JsonObject doctor, String name) {
        return doctor.has(name) ? doctor.get(name).getAsString() : null;
    }

    /** Starts what {@code from} started last and remembers the request, for {@link #returnTo}. */
    protected <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent request = shadowOf(from).peekNextStartedActivity();
        T opened = next(from, cls);
        mRequests.put(opened, request);
        return opened;
    }

    /** Hands the finished screen's result to the screen that opened it. */
    protected void returnTo(Activity from, Activity finished) {
        assertTrue("screen did not finish", finished.isFinishing());
        shadowOf(from).receiveResult(mRequests.get(finished), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view that opens a picker, once its list has arrived from the server, and picks the
     * option at this position.
     */
    protected void pickFrom(Activity activity, int opener, int position) {
        waitFor(() -> {
            click(activity, opener);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog.getListView().getAdapter().getCount() > position) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        pick(position);
    }

    /**
     * Opens the main screen's Me tab, as a signed-in doctor does, waits until it shows the doctor
     * and {@code ready} holds, and taps one of its rows.
     */
    protected <T extends Activity> T fromMeTab(int row, Class<T> cls, Predicate<MainActivity> ready) {
        MainActivity main = meTab();
        waitFor(() -> ready.test(main));
        main.findViewById(row).performClick();
        return next(main, cls);
    }

    /** The main screen on its Me tab, once the doctor's name has arrived. */
    protected MainActivity meTab() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rd_me);
        waitFor(() -> main.findViewById(R.id.tv_doctor_name) != null
                && ((TextView) main.findViewById(R.id.tv_doctor_name)).getText().length() > 0);
        return main;
    }

    /** Taps the option at this position in the picker dialog that is showing. */
    protected void pick(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no picker", dialog);
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a small picture into the media store, as a photo on the device. */
    protected static File addPicture(String name) throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMediaStore.sImages.add(file);
        return file;
    }

    /** The device's media store: images kept as files; a new row gets a new, empty file. */
    public static class FakeMediaStore extends ContentProvider {
        static final List<File> sImages = new ArrayList<>();
        /** The rows deleted, in order. */
        static final List<Uri> sDeleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = sImages.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{sImages.get(i).getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + ".jpg");
            sImages.add(file);
            return ContentUris.withAppendedId(uri, sImages.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(sImages.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            sDeleted.add(uri);
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
