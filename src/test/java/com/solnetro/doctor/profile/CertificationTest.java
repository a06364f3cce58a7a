/*
 * Tests certification, the doctor-code screen and nickname editing against the server's profile
 * routes. Each test signs in a seeded doctor, drives the screen, and waits for the toast that
 * marks a finished request. It then checks what the server stored through field() on the doctor
 * record and ProfileRoutes.file for uploaded pictures. Photo slots are filled by returning from
 * the camera or the image picker, and one test pins the order in which submit reports missing
 * input.
 */
package com.solnetro.doctor.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.solnetro.doctor.ui.activity.user.DoctorAuthActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.NicknameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.ProfileRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification, the doctor code and the nickname editor. */
public class CertificationTest extends ProfileTestBase {

    @Test
    public void doctorCodeShowsTheDoctorSavesTheCodeAndShares() throws Exception {
        signIn("13800000001");
        // The lambda is the condition given with the Me tab. For this doctor it expects the rl_two
        // row to be hidden.
        DoctorCodeActivity code = fromMeTab(R.id.rl_mp, DoctorCodeActivity.class,
                main -> main.findViewById(R.id.rl_two).getVisibility() == View.GONE);
        TextView name = code.findViewById(R.id.tv_name);
        // The name is filled in asynchronously, so the test waits for it before reading the level
        // and hospital lines.
        waitFor(() -> "王明".equals(name.getText().toString()));
        assertEquals("主治医师|儿科", ((TextView) code.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("北京协和医院", ((TextView) code.findViewById(R.id.tv_hospital)).getText().toString());

        click(code, R.id.tv_save);
        waitForToast("保存图片成功");
        // Saving writes the code image to the "dearxy" folder on external storage. Exactly one
        // non-empty file must be there afterwards.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        click(code, R.id.tv_share);
        // The share dialog is a fragment tagged "ShareDialog". A failed share must still dismiss
        // it, which the null lookup below checks.
        View dialog = code.getSupportFragmentManager().findFragmentByTag("ShareDialog").getView();
        dialog.findViewById(R.id.tv_share_wx).performClick();
        waitForToast("分享失败");
        assertNull(code.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
    }

    @Test
    public void doctorCodeOfAnExpiredSessionSavesNothing() {
        // Signing in with a token the server rejects makes the screen's first load report an
        // expired session. Saving afterwards must not replace that toast with a success message.
        signedIn("stale", "1001", "2001");
        DoctorCodeActivity code = launch(DoctorCodeActivity.class);
        waitForToast("登录已过期,请重新登录");
        click(code, R.id.tv_save);
        waitForRequests();
        assertEquals("登录已过期,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificationUploadsTheFivePhotosAndSubmits() throws Exception {
        JsonObject doctor = signIn("13800000002");
        File picture = addPicture("licence.png");
        DoctorAuthActivity auth = fromMeTab(R.id.rl_two, DoctorAuthActivity.class, main -> true);
        // Slots and previews are paired by index. Each preview turns visible once its slot's
        // upload has finished.
        int[] slots = {R.id.ll_zm, R.id.ll_fm, R.id.ll_zj, R.id.ll_zj0, R.id.ll_zj1};
        int[] previews = {R.id.imgv_zm, R.id.imgv_fm, R.id.imgv_zj, R.id.imgv_zj0, R.id.imgv_zj1};
        for (int i = 0; i < slots.length; i++) {
            click(auth, slots[i]);
            View dialog = PersonInfoTest.dialogView(auth);
            // Even slots (0, 2, 4) use the camera and odd ones use the gallery, so both paths are
            // exercised. Slot 1, the back side, takes the added picture from the gallery.
            if (i % 2 == 0) {
                dialog.findViewById(R.id.tv_camera).performClick();
                CameraActivity camera = open(auth, CameraActivity.class);
                returnTo(auth, camera);
            } else {
                dialog.findViewById(R.id.tv_photos).performClick();
                ImgSelActivity picker = open(auth, ImgSelActivity.class);
                ((GridView) picker.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
                picker.findViewById(R.id.btn_confirm).performClick();
                returnTo(auth, picker);
            }
            View preview = auth.findViewById(previews[i]);
            waitFor(() -> preview.getVisibility() == View.VISIBLE);
        }
        type(auth, R.id.edt_card_id, "110101198001010011");
        type(auth, R.id.edt_qh, "010");
        type(auth, R.id.edt_phone, "66668888");
        click(auth, R.id.bt_commit);
        waitForToast("提交成功");
        assertTrue(auth.isFinishing());
        assertEquals("2", field(doctor, "certificationStatus"));
        assertEquals("110101198001010011", field(doctor, "idCard"));
        // The gallery upload stores the picked file byte for byte, so the stored back-side file
        // must be exactly as long as the picture.
        assertEquals(picture.length(), ProfileRoutes.file(field(doctor, "idCardBackUrl")).bytes.length);
        // Slot 4 came from the camera, so only a non-empty stored file can be checked.
        assertTrue(ProfileRoutes.file(field(doctor, "licensePicUrl3")).bytes.length > 0);

        MainActivity main = meTab();
        TextView state = main.findViewById(R.id.tv_state);
        // The Me tab shows the pending state, and the certification row is disabled while the
        // record is under review.
        waitFor(() -> "审核中".equals(state.getText().toString()));
        assertFalse(main.findViewById(R.id.rl_two).isEnabled());
    }

    @Test
    public void certificationChecksTheFieldsThenThePhotosInOrder() throws Exception {
        JsonObject doctor = signIn("13800000002");
        DoctorAuthActivity auth = launch(DoctorAuthActivity.class);
        // Submit reports only the first missing item. Filling each field with "1" lets the next
        // submit reach the next check. The fourth prompt, for the licence photos, comes before the
        // ID-photo checks.
        String[] prompts = {"请输入身份证号码", "请输入区号", "请输入座机号码", "请上传医师执业证"};
        int[] fields = {R.id.edt_card_id, R.id.edt_qh, R.id.edt_phone};
        for (int i = 0; i < prompts.length; i++) {
            click(auth, R.id.bt_commit);
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(auth, fields[i], "1");
            }
        }
        int[] licences = {R.id.ll_zj, R.id.ll_zj0, R.id.ll_zj1};
        int[] previews = {R.id.imgv_zj, R.id.imgv_zj0, R.id.imgv_zj1};
        for (int i = 0; i < licences.length; i++) {
            click(auth, licences[i]);
            PersonInfoTest.dialogView(auth).findViewById(R.id.tv_camera).performClick();
            returnTo(auth, open(auth, CameraActivity.class));
            View preview = auth.findViewById(previews[i]);
            waitFor(() -> preview.getVisibility() == View.VISIBLE);
        }
        // Backing out of the camera uploads nothing, though the last photo's file is still there.
        click(auth, R.id.ll_zm);
        PersonInfoTest.dialogView(auth).findViewById(R.id.tv_camera).performClick();
        // The camera returns a cancelled result with no data intent.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitForRequests();
        assertEquals(View.GONE, auth.findViewById(R.id.imgv_zm).getVisibility());
        click(auth, R.id.bt_commit);
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        // The record is untouched: status stays "0" because submit stops at the missing front
        // photo.
        assertEquals("0", field(doctor, "certificationStatus"));
    }

    @Test
    public void aFailedUploadShowsTheServerMessageAndLeavesTheSlotEmpty() throws Exception {
        signIn("13800000002");
        File empty = addPicture("empty.png");
        // Truncates the picked file to zero bytes, so its upload fails and the slot's preview
        // never appears.
        new java.io.FileOutputStream(empty).close();
        DoctorAuthActivity auth = launch(DoctorAuthActivity.class);
        click(auth, R.id.ll_zm);
        PersonInfoTest.dialogView(auth).findViewById(R.id.tv_photos).performClick();
        ImgSelActivity picker = open(auth, ImgSelActivity.class);
        ((GridView) picker.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_confirm).performClick();
        returnTo(auth, picker);
        waitForToast("请选择图片");
        assertEquals(View.GONE, auth.findViewById(R.id.imgv_zm).getVisibility());
    }

    @Test
    public void nicknameIsCheckedAndSaved() throws Exception {
        JsonObject doctor = signIn("13800000001");
        // The "nickname" extra prefills the edit field.
        NicknameActivity nickname = launch(new Intent(app, NicknameActivity.class).putExtra("nickname", "王医生"), NicknameActivity.class);
        assertEquals("王医生", ((TextView) nickname.findViewById(R.id.et_nickname)).getText().toString());
        // A blank name made only of spaces is rejected before any request is sent.
        type(nickname, R.id.et_nickname, "  ");
        click(nickname, R.id.tv_finish);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());

        type(nickname, R.id.et_nickname, "小王大夫");
        click(nickname, R.id.tv_finish);
        waitForToast("修改成功");
        assertTrue(nickname.isFinishing());
        // On success the editor finishes with result code 11 and returns the new name under the
        // "nickname" extra, which matches the value stored on the record.
        assertEquals(11, shadowOf(nickname).getResultCode());
        assertEquals("小王大夫", shadowOf(nickname).getResultIntent().getStringExtra("nickname"));
        assertEquals("小王大夫", field(doctor, "nickName"));
    }
}
