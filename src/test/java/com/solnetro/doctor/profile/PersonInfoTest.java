/*
 * Covers the personal-information screen: the profile it loads, the picker and radio edits it
 * saves, the hospital and school search screens, the introduction editor, and the head picture.
 * Each test signs in, then compares what the screen shows with the server's doctor record.
 * Sub-screens go through open and returnTo, so their results reach the info screen as a real
 * start-for-result would. Pictures come from FakeMediaStore, either filled by addPicture or
 * written during the camera step, and uploads are checked with ProfileRoutes.file.
 */
package com.solnetro.doctor.profile;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.search.HospitalSearchActivity;
import com.solnetro.doctor.ui.activity.search.SchoolSearchActivity;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.solnetro.doctor.ui.activity.user.PersonInfoActivity;
import com.solnetro.doctor.ui.activity.user.PersonIntroduceActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ProfileRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal information screen, its editors and the head picture. */
public class PersonInfoTest extends ProfileTestBase {

    @Test
    public void profileIsShownAndPickerChoicesAreSaved() throws Exception {
        JsonObject doctor = signIn("13800000001");
        // The predicate always passes, so this only waits for the Me tab to show the doctor's name
        // before tapping its first row.
        PersonInfoActivity info = fromMeTab(R.id.rl_one, PersonInfoActivity.class, main -> true);
        TextView hospital = info.findViewById(R.id.tv_hospital);
        waitFor(() -> "北京协和医院".equals(hospital.getText().toString()));
        // After the hospital text appears, waitForRequests lets the remaining profile loads finish
        // before the other fields are asserted.
        waitForRequests();
        assertEquals("儿科", text(info, R.id.tv_ks));
        assertEquals("主治医师", text(info, R.id.tv_zc));
        assertEquals("儿童呼吸道疾病", text(info, R.id.tv_sc));
        assertEquals("已认证", text(info, R.id.tv_is_auth));
        assertTrue(((RadioButton) info.findViewById(R.id.rb_man)).isChecked());

        // Position 1 of the education picker is saved as the value 52. The label is expected only
        // once the save has succeeded, hence the wait after the toast.
        pickFrom(info, R.id.fl_xl, 1);
        waitForToast("修改成功");
        assertEquals("52", field(doctor, "educationBackground"));
        waitFor(() -> "硕士".equals(text(info, R.id.tv_xl)));
        waitForRequests();

        // This doctor is certified, so tapping the title or hospital only shows a toast and opens
        // nothing.
        click(info, R.id.fl_zc);
        assertEquals("您已完成认证，无法修改职称", ShadowToast.getTextOfLatestToast());
        click(info, R.id.fl_hospital);
        assertEquals("您已完成认证，无法修改医院名称", ShadowToast.getTextOfLatestToast());

        ((RadioButton) info.findViewById(R.id.rb_woman)).performClick();
        // Picking the other radio button saves sex as 0.
        waitFor(() -> "0".equals(field(doctor, "sex")));
    }

    @Test
    public void hospitalAndSchoolComeFromTheSearchScreens() throws Exception {
        // The second seeded doctor is uncertified, so the hospital stays editable.
        JsonObject doctor = signIn("13800000002");
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        waitFor(() -> "未认证".equals(text(info, R.id.tv_is_auth)));

        click(info, R.id.fl_hospital);
        HospitalSearchActivity hospitals = open(info, HospitalSearchActivity.class);
        type(hospitals, R.id.edt_search_activity_search, "没有这家");
        click(hospitals, R.id.tv_search_activity_search);
        // A query with no match shows the hint view instead of a list.
        waitFor(() -> hospitals.findViewById(R.id.tv_search_hint).getVisibility() == View.VISIBLE);
        click(hospitals, R.id.imgv_clear_num_activity_search);
        assertEquals("", text(hospitals, R.id.edt_search_activity_search));
        type(hospitals, R.id.edt_search_activity_search, "医院");
        click(hospitals, R.id.tv_search_activity_search);
        ListView list = hospitals.findViewById(R.id.lv_search_record_activity_search);
        // The list is shown only once results arrive. The broad query matches four hospitals, and
        // row 3 is the one stored as 2004.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 4);
        list.getAdapter().getView(3, null, list).performClick();
        returnTo(info, hospitals);
        waitFor(() -> "2004".equals(field(doctor, "hospitalId")));

        click(info, R.id.fl_school);
        SchoolSearchActivity schools = open(info, SchoolSearchActivity.class);
        // No search is sent here; only the clear button is exercised before the real query.
        type(schools, R.id.edt_search_activity_search, "没有");
        click(schools, R.id.imgv_clear_num_activity_search);
        assertEquals("", text(schools, R.id.edt_search_activity_search));
        type(schools, R.id.edt_search_activity_search, "复旦");
        click(schools, R.id.tv_search_activity_search);
        ListView schoolList = schools.findViewById(R.id.lv_search_record_activity_search);
        waitFor(() -> schoolList.getAdapter() != null && schoolList.getAdapter().getCount() == 1);
        schoolList.getAdapter().getView(0, null, schoolList).performClick();
        returnTo(info, schools);
        waitFor(() -> "72".equals(field(doctor, "university")));
        waitFor(() -> "复旦大学上海医学院".equals(text(info, R.id.tv_school)));
        // Choosing the school must leave the hospital picked earlier on the screen.
        assertEquals("武汉同济医院", text(info, R.id.tv_hospital));
    }

    @Test
    public void introduceIsCheckedAndSaved() throws Exception {
        JsonObject doctor = signIn("13800000001");
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        // Waiting for the specialty text makes sure the profile has loaded before the editor
        // opens.
        waitFor(() -> "儿童呼吸道疾病".equals(text(info, R.id.tv_sc)));
        click(info, R.id.fl_info);
        PersonIntroduceActivity introduce = open(info, PersonIntroduceActivity.class);

        click(introduce, R.id.bt_commit);
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // 201 characters, one more than the limit of 200. The counter shows 201, so input is not
        // cut off; the limit is enforced only on submit.
        for (int i = 0; i < 201; i++) {
            tooLong.append('医');
        }
        type(introduce, R.id.et_person_introduce, tooLong.toString());
        assertEquals("201", text(introduce, R.id.tv_size));
        click(introduce, R.id.bt_commit);
        assertEquals("描述内容不能多于200字", ShadowToast.getTextOfLatestToast());

        type(introduce, R.id.et_person_introduce, "从医二十年，擅长儿童常见病");
        click(introduce, R.id.bt_commit);
        waitForToast("修改成功");
        // The server field is named personalProfilepersonalProfile, as written here.
        assertEquals("从医二十年，擅长儿童常见病", field(doctor, "personalProfilepersonalProfile"));
        returnTo(info, introduce);
        // The editor's result updates the info screen's text without a reload.
        assertEquals("从医二十年，擅长儿童常见病", text(info, R.id.tv_info));
    }

    @Test
    public void headPictureFromThePickerIsUploadedAndShown() throws Exception {
        JsonObject doctor = signIn("13800000001");
        // FakeMediaStore.query lists files newest first, so grid index 0 is new.png and index 1 is
        // old.png.
        addPicture("old.png");
        addPicture("new.png");
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        click(info, R.id.fl_user_photo);
        dialogView(info).findViewById(R.id.tv_photos).performClick();
        ImgSelActivity picker = open(info, ImgSelActivity.class);
        GridView grid = picker.findViewById(R.id.gv_images);
        assertEquals(2, grid.getAdapter().getCount());
        // With a limit of one picture, the second tap only shows the toast and the first selection
        // stays.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btn_confirm).performClick();
        returnTo(info, picker);
        waitForToast("修改成功");
        String url = field(doctor, "headIngUrl");
        // The uploaded URL must resolve to a stored, non-empty file on the server.
        assertNotNull(ProfileRoutes.file(url));
        assertTrue(ProfileRoutes.file(url).bytes.length > 0);
    }

    @Test
    public void headPictureFromTheCameraIsCroppedThenUploaded() throws Exception {
        JsonObject doctor = signIn("13800000001");
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        click(info, R.id.fl_user_photo);
        dialogView(info).findViewById(R.id.tv_camera).performClick();
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output Uri is a row that FakeMediaStore.insert made as a new empty file. openFile
        // maps the row id back to that file, so the JPEG written here becomes the photo.
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A successful capture starts the crop screen.
        shadowOf(info).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        UCropActivity crop = open(info, UCropActivity.class);
        // returnTo requires the crop screen to have finished by itself before its result is
        // delivered.
        returnTo(info, crop);
        waitForToast("修改成功");
        assertNotNull(ProfileRoutes.file(field(doctor, "headIngUrl")));
    }

    @Test
    public void cameraWaitsForTheStorageRightAndABackedOutPhotoIsNotCropped() throws Exception {
        signIn("13800000001");
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        click(info, R.id.fl_user_photo);
        dialogView(info).findViewById(R.id.tv_camera).performClick();
        // With the right denied, the tap starts the permission request and not the camera.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(info).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The bottom dialog is still showing, so its camera button can be tapped again once the
        // right is granted.
        dialogView(info).findViewById(R.id.tv_camera).performClick();
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture starts no crop, and the media row made for the photo is deleted; the
        // test expects it as the first entry in sDeleted.
        shadowOf(info).receiveResult(capture, android.app.Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), FakeMediaStore.sDeleted.get(0));
    }

    static View dialogView(android.support.v4.app.FragmentActivity activity) {
        // Finds the bottom dialog fragment by its tag; this works only while that dialog is
        // showing.
        return activity.getSupportFragmentManager().findFragmentByTag("BottomDialog").getView();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
