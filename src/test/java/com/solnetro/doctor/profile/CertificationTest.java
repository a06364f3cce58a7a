package com.solnetro.doctor.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.NicknameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certification, the doctor code and the nickname editor. */
public class CertificationTest extends ProfileTestBase {

    @Test
    public void doctorCodeShowsTheDoctorSavesTheCodeAndShares() throws Exception {
        signIn("13800000001");
        DoctorCodeActivity code = launch(DoctorCodeActivity.class);
        TextView name = code.findViewById(R.id.tv_name);
        waitFor(() -> "王明".equals(name.getText().toString()));
        assertEquals("主治医师|儿科", ((TextView) code.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("北京协和医院", ((TextView) code.findViewById(R.id.tv_hospital)).getText().toString());

        click(code, R.id.tv_save);
        waitForToast("保存图片成功");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        click(code, R.id.tv_share);
        View dialog = code.getSupportFragmentManager().findFragmentByTag("ShareDialog").getView();
        dialog.findViewById(R.id.tv_share_wx).performClick();
        waitForToast("分享失败");
        assertNull(code.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
    }

    @Test
    public void nicknameIsCheckedAndSaved() throws Exception {
        JsonObject doctor = signIn("13800000001");
        NicknameActivity nickname = launch(new Intent(app, NicknameActivity.class).putExtra("nickname", "王医生"), NicknameActivity.class);
        assertEquals("王医生", ((TextView) nickname.findViewById(R.id.et_nickname)).getText().toString());
        type(nickname, R.id.et_nickname, "  ");
        click(nickname, R.id.tv_finish);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());

        type(nickname, R.id.et_nickname, "小王大夫");
        click(nickname, R.id.tv_finish);
        waitForToast("修改成功");
        assertTrue(nickname.isFinishing());
        assertEquals(11, shadowOf(nickname).getResultCode());
        assertEquals("小王大夫", shadowOf(nickname).getResultIntent().getStringExtra("nickname"));
        assertEquals("小王大夫", field(doctor, "nickName"));
    }
}
