/*
 * Runs Android runtime permission checks through one shared instance. chekPermissions stores the
 * caller's callback and either reports success at once or asks the system for permissions. The
 * activity must then forward its onRequestPermissionsResult here, where the stored callback
 * receives the outcome. If anything is denied, showSystemSetting decides between a dialog that
 * leads to the app's system settings page and a direct denial callback.
 */
package com.solnetro.doctor.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.ui.dialog.OpenPermissonDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

    /**
     * Fixed request code; onRequestPermissionsResult ignores results that carry any other code.
     */
    private final int mRequestCode = 100;
    AlertDialog mPermissionDialog;
    private IPermissionsResult mPermissionsResult;
    private static PermissionsUtils permissionsUtils;
    /**
     * Static and public, so setting it changes the denial handling for every later check, not only
     * the current one.
     */
    public static boolean showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转

    private PermissionsUtils() {
    }

    /**
     * 获取结果对象实例
     */
    public static PermissionsUtils getInstance() {
        // Lazy and unsynchronised, so the first call creates the instance that all later calls
        // share.
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 检查权限
     */
    public void chekPermissions(Activity context,
                                String[] permissions, @NonNull IPermissionsResult mPermissionsResult) {
        // Only the most recent callback is kept; a new check replaces it before earlier results
        // arrive.
        this.mPermissionsResult = mPermissionsResult;
        // Runtime permissions start at API 23, so on older versions they count as granted and the
        // callback passes at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionsResult.passPermissons();
            return;
        }

        List<String> premissionsList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                premissionsList.add(permissions[i]);
            }
        }

        // A single missing permission is enough to trigger the system request; the outcome then
        // arrives through onRequestPermissionsResult.
        if (premissionsList.size() > 0) {
            ActivityCompat.requestPermissions(context, permissions, mRequestCode);
        } else {
            mPermissionsResult.passPermissons();
            Logger.v("System------------------>权限全部申请通过");
        }
    }

    /**
     * 在onRequestPermissionsResult调用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity context, int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mRequestCode == requestCode) {
            boolean isForbit = false;
            // One denial marks the whole request as denied; an empty grantResults array leaves
            // isForbit false, so the callback passes.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isForbit = true;
                }
            }

            if (isForbit) {
                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(context);
                } else {
                    mPermissionsResult.forbitPermissons();
                }
            } else {
                mPermissionsResult.passPermissons();
            }
        }

    }

    /**
     * 显示提示对话框
     */
    private void showSystemPermissionsSettingDialog(Activity context){
        // Copied into finals because the anonymous callback below reads them after this method
        // returns.
        final String mPackName = context.getPackageName();
        final Activity activity = context;
        OpenPermissonDialog dialog = new OpenPermissonDialog(context, R.style.customDialog, "");
        dialog.show();
        dialog.setmClickTransferData(new ClickTransferData() {
            @Override
            public void onClickTransfer() {

            }

            @Override
            public void cancel() {
                // Cancel reports the denial to the stored callback; confirm reports nothing and
                // leaves the screen.
                if (mPermissionsResult != null){
                    mPermissionsResult.forbitPermissons();
                }
            }

            @Override
            public void confirm() {
                // The "package:" URI makes the settings screen open on this app's own permission
                // details.
                Uri packageURI = Uri.parse("package:" + mPackName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * 取消对话框显示
     */
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    /**
     * 结果回调
     */
    public interface IPermissionsResult {
        void passPermissons();
        void forbitPermissons();
    }
}
