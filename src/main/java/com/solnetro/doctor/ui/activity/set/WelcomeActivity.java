/*
 * Launch screen that asks for a fixed set of runtime permissions and then routes the user on,
 * whether or not they were granted. When no "FIRSTIN" value is stored it opens the guide.
 * Otherwise an empty "hospital_id" leads to login, and a non-empty one to the main screen.
 * Permission results reach PermissionsUtils through onRequestPermissionsResult, which then calls
 * the permissionsResult callback. A weakly referencing handler can rerun the routing check, and
 * its queue is cleared in onStop.
 */
package com.solnetro.doctor.ui.activity.set;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.PermissionsUtils;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends SolneTroBaseActivity {

    MyHandler mHandler = new MyHandler(this);

    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    protected void initViews() {
        String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        // The outcome arrives through permissionsResult, either at once or after the system dialog
        // via onRequestPermissionsResult.
        PermissionsUtils.getInstance().chekPermissions(this, permission, permissionsResult);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Both branches go on to checkIsFirstOpen, so a denial only adds a toast and does not block
     * startup.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {

        @Override
        public void passPermissons() {
            checkIsFirstOpen();
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(mActivity, "权限不通过!", Toast.LENGTH_SHORT).show();
            checkIsFirstOpen();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the system result lets PermissionsUtils decide which callback to invoke.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void checkLogin() {
        // An empty "hospital_id" counts as not logged in; sign-out in settings writes exactly that
        // empty value.
        if (StringEmptyUtil.isEmpty((String) ShareUtil.readData(mActivity, "hospital_id", ""))) {
            goToActivity(LoginActivity.class);
        } else {
            goToActivity(MainActivity.class);
        }

        this.killSelf();
    }

    private void checkIsFirstOpen() {
        if (StringEmptyUtil.isEmpty((String) ShareUtil.readData(mActivity, "FIRSTIN", ""))) {
            goToActivity(GuideActivity.class);
            this.killSelf();
        } else {
            checkLogin();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v("system-------------------------->关闭了");
        if (mHandler != null) {
            // Passing a null token removes every pending message and callback on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    static class MyHandler extends Handler {
        WeakReference<WelcomeActivity> mWeakReferenceActivity;

        public MyHandler(WelcomeActivity activity) {
            // The weak reference stops queued messages from keeping the activity reachable after
            // it is gone.
            mWeakReferenceActivity = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReferenceActivity != null) {
                WelcomeActivity activity = mWeakReferenceActivity.get();
                // A message with what == 1 reruns the first-launch and login routing.
                if (msg.what == 1) {
                    activity.checkIsFirstOpen();
                }
            }
        }
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_welcome;
    }
}
