/*
 * Runs the share dialog and WeChat pay from inside the app and checks that each fails cleanly
 * because the client apps are absent. Sharing goes through the ShareControl singleton, which is
 * given a host activity and an entity before it shows its bottom dialog. Pay goes through the
 * WXPay singleton, which is initialised first and then asked to pay.
 */
package com.solnetro.doctor.settings;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ShareControl;
import com.solnetro.doctor.entity.ShareEntity;
import com.solnetro.doctor.pay.weixin.WXPay;
import com.solnetro.doctor.ui.activity.set.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing and WeChat pay reach their SDK stand-ins, which answer as apps that are not installed.
 */
public class ShareAndPayTest extends SettingsTestBase {

    @Test
    public void eachSharePlatformAnswersNotInstalled() {
        AboutUsActivity host = launch(AboutUsActivity.class);
        ShareEntity entity = new ShareEntity();
        entity.setTitle("王明医生的二维码");
        entity.setDescription("扫码问诊");
        entity.setUrl("https://wechat.example/doctor/1001");
        // The dialog is rebuilt for each of the four platforms, and toasts are reset each time so
        // an earlier failure toast cannot satisfy the next wait.
        for (int platform : new int[]{R.id.tv_share_wx, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_qzone}) {
            ShadowToast.reset();
            ShareControl.getInstance().setShare(host, entity);
            ShareControl.getInstance().showBottomShareDialog();
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment is looked up by its tag only after idling, because showing a
            // DialogFragment commits its transaction later.
            DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ShareDialog");
            dialog.getDialog().findViewById(platform).performClick();
            waitForToast("分享失败");
        }
    }

    @Test
    public void weChatPayAnswersNotInstalled() {
        WXPay.init(app, "YOUR_WX_APP_ID");
        final List<Integer> errors = new ArrayList<>();
        // The pay string is key:value pairs joined by &.
        WXPay.getInstance().doPay("package:Sign=WXPay&appid:wx1&sign:s&prepayid:p&partnerid:m&noncestr:n&timestamp:1",
                new WXPay.WXPayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        // Each callback records a code so the test can tell which one ran: 0 for
                        // success, -2 for cancel, and the SDK code for an error.
                        errors.add(0);
                    }

                    @Override
                    public void onError(int errorCode) {
                        errors.add(errorCode);
                    }

                    @Override
                    public void onCancel() {
                        errors.add(-2);
                    }
                });
        // These are checked right after doPay, so the callback must already have run, and only
        // once.
        assertEquals(1, errors.size());
        assertEquals(WXPay.NO_OR_LOW_WX, (int) errors.get(0));
    }
}
