/*
 * Exercises the feedback screen: the character counter and the enabled state of submit, sending a
 * suggestion, and attaching pictures. Pictures come either from the image picker or from the
 * camera followed by a crop. Uploads are checked through SettingsRoutes.objects and submitted
 * suggestions through SettingsRoutes.suggestions. The tests skip ProfileTestBase's open and
 * returnTo. Instead they call receiveResult directly with the intents the activity started for
 * result. shoot, choose and grid drive the photo dialog and read the NinePicturesAdapter.
 */
package com.solnetro.doctor.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.NinePicturesAdapter;
import com.solnetro.doctor.ui.activity.set.AdviceBackActivity;
import com.solnetro.doctor.ui.activity.upload.ImagePagerActivity;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.SettingsRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback (settings → 意见反馈): the text rules, submitting, and pictures from the picker or the
 * camera uploaded through OSS to the stand-in and shown in the grid.
 */
public class AdviceBackActivityTest extends SettingsTestBase {

    @Test
    public void typingEnablesSubmitAndCountsCharacters() {
        AdviceBackActivity advice = launch(AdviceBackActivity.class);
        // Before any text the button is disabled.
        assertFalse(advice.findViewById(R.id.bt_commit_activity_fast_login).isEnabled());

        type(advice, R.id.edt_content_activity_advice_back, "问诊时图片加载慢");
        // Eight characters typed against the limit of 100 give 8/100, and both the frame and the
        // button become enabled.
        assertEquals("8/100", text(advice, R.id.tv_activity_advice_back));
        assertTrue(advice.findViewById(R.id.fl_commit_activity_fast_login).isEnabled());
        assertTrue(advice.findViewById(R.id.bt_commit_activity_fast_login).isEnabled());

        // Clearing the text resets the counter and disables the frame again.
        type(advice, R.id.edt_content_activity_advice_back, "");
        assertEquals("0/100", text(advice, R.id.tv_activity_advice_back));
        assertFalse(advice.findViewById(R.id.fl_commit_activity_fast_login).isEnabled());
    }

    @Test
    public void submitSendsTheSuggestion() throws Exception {
        signIn();
        AdviceBackActivity advice = launch(AdviceBackActivity.class);
        type(advice, R.id.edt_content_activity_advice_back, "希望增加夜间模式");
        // The tap goes to the frame around the button, which is the view the screen treats as the
        // submit target.
        click(advice, R.id.fl_commit_activity_fast_login);
        waitForToast("提交成功");
        assertTrue(advice.isFinishing());

        List<JsonObject> suggestions = SettingsRoutes.suggestions();
        assertEquals(1, suggestions.size());
        assertEquals("希望增加夜间模式", suggestions.get(0).get("content").getAsString());
        // The suggestion carries the id of the signed-in doctor, 1001.
        assertEquals("1001", suggestions.get(0).get("doctorId").getAsString());
    }

    @Test
    public void emptyTextIsRefusedAndARefusedSubmitStays() throws Exception {
        signIn();
        AdviceBackActivity advice = launch(AdviceBackActivity.class);
        // No session is set up before this empty submit, because the emptiness check runs before
        // anything is sent.
        click(advice, R.id.fl_commit_activity_fast_login);
        waitForToast("提交内容不能为空");

        // The server refuses an unknown session: the screen stays with its text.
        signedIn("unknown", "1001", "2001");
        type(advice, R.id.edt_content_activity_advice_back, "建议");
        click(advice, R.id.fl_commit_activity_fast_login);
        waitForToast("提交失败");
        // After a refused submit the screen stays open and the server stores no suggestion.
        assertFalse(advice.isFinishing());
        assertTrue(SettingsRoutes.suggestions().isEmpty());
    }

    @Test
    public void pickedPicturesAreUploadedShownOpenAndSent() throws Exception {
        signIn();
        AdviceBackActivity advice = launch(AdviceBackActivity.class);
        choose(advice, R.id.tv_photos);
        // The picker is started for result, so its intent is read from the for-result queue and
        // later used as the result's request.
        Intent picker = shadowOf(advice).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("a.jpg"));
        paths.add(picture("b.jpg"));
        // The picker returns its paths under the result extra; the screen uploads each one.
        shadowOf(advice).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        NinePicturesAdapter grid = grid(advice);
        // The grid's photo count rises only after the uploads finish, so two stored objects are
        // checked after that wait.
        waitFor(() -> grid.getPhotoCount() == 2);
        assertEquals(2, SettingsRoutes.objects().size());
        // Three cells are the two photos plus the add cell, which choose reaches as the last item.
        assertEquals(3, grid.getCount());

        // A picture opens the pager at its place among the uploaded URLs.
        grid.getView(1, null, (GridView) advice.findViewById(R.id.gv_photo_activity_advice_back)).performClick();
        Intent pager = shadowOf(advice).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        List<?> urls = (List<?>) pager.getSerializableExtra("image_urls");
        // Tapping cell 1 opens the pager at index 1 of the full URL list.
        assertEquals(1, pager.getIntExtra("image_index", -1));
        // Each URL is the fixed image base followed by the object key stored on the server.
        assertEquals("http://dh-images.oss-cn-beijing.aliyuncs.com/" + new ArrayList<>(SettingsRoutes.objects().keySet()).get(1), urls.get(1));

        // The suggestion carries the pictures' URLs.
        type(advice, R.id.edt_content_activity_advice_back, "截图见附件");
        click(advice, R.id.fl_commit_activity_fast_login);
        waitForToast("提交成功");
        // The submitted pictures field joins the URLs with a semicolon, in grid order.
        assertEquals(urls.get(0) + ";" + urls.get(1), SettingsRoutes.suggestions().get(0).get("pictures").getAsString());
    }

    @Test
    public void cameraPicturesAreCroppedThenEachUploadedOnce() throws Exception {
        signIn();
        AdviceBackActivity advice = launch(AdviceBackActivity.class);
        // The second shot is cropped before the first one's upload is done.
        Runnable first = shoot(advice);
        Runnable second = shoot(advice);
        first.run();
        second.run();
        waitFor(() -> grid(advice).getPhotoCount() == 2);
        assertEquals(2, SettingsRoutes.objects().size());
        // The first stored object holds bytes, so the cropped photo itself was uploaded.
        assertTrue(SettingsRoutes.objects().values().iterator().next().length > 0);
    }

    @Test
    public void cameraWaitsForTheStorageRightAndACancelledShotIsNotCropped() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdviceBackActivity advice = launch(AdviceBackActivity.class);
        choose(advice, R.id.tv_camera);
        // Only the permission is asked for: the camera is not opened.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(advice).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is recorded as a started activity with this action. Once it has
        // been taken, the queue is empty, which shows the camera was never started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(advice).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(advice).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(advice, R.id.tv_camera);
        ShadowActivity.IntentForResult camera = shadowOf(advice).getNextStartedActivityForResult();
        // A cancelled shot starts nothing further, so no crop intent follows.
        shadowOf(advice).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(advice).getNextStartedActivityForResult());
    }

    /** Takes a photo with the camera and crops it; running the result hands the crop back. */
    private Runnable shoot(AdviceBackActivity advice) {
        choose(advice, R.id.tv_camera);
        // Each shot takes the next for-result intent, which must be the capture request.
        ShadowActivity.IntentForResult camera = shadowOf(advice).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera writes its photo to the Uri it was given.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Registering the stream makes any read of the photo Uri through the content resolver
        // return these JPEG bytes, as if the camera had written them.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        // A successful capture makes the screen start the crop, read on the next line.
        shadowOf(advice).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent cropIntent = shadowOf(advice).getNextStartedActivityForResult().intent;
        // The crop screen is only created. The returned runnable reads its result code and intent
        // when it runs and delivers them against the crop intent, so the caller decides when the
        // crop result arrives.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).create().get();
        return () -> shadowOf(advice).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Taps the grid's add cell, then the choice in the photo dialog. */
    private void choose(AdviceBackActivity advice, int choice) {
        GridView gridView = advice.findViewById(R.id.gv_photo_activity_advice_back);
        ListAdapter adapter = gridView.getAdapter();
        // The last adapter item is the add cell, and binding it yields a view whose click opens
        // the photo dialog.
        adapter.getView(adapter.getCount() - 1, null, gridView).performClick();
        // Idling lets the dialog fragment be committed before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) advice.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        dialog.getDialog().findViewById(choice).performClick();
        // The second idle lets the chosen action's posted work, such as a camera start or a
        // permission request, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NinePicturesAdapter grid(AdviceBackActivity advice) {
        return (NinePicturesAdapter) ((GridView) advice.findViewById(R.id.gv_photo_activity_advice_back)).getAdapter();
    }

    private String picture(String name) throws Exception {
        // The picture is written into the app's cache directory, and its absolute path is used as
        // a picker result.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
