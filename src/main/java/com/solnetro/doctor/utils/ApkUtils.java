/*
 * Hands a downloaded APK to the system installer through an ACTION_VIEW intent typed as a package
 * archive. getApkUri picks the URI form by API level. On newer devices it also adds the read-grant
 * flag to the intent it receives, so it must be given the same intent that is started.
 */
package com.solnetro.doctor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 apk：交给系统安装器打开。
 */
public class ApkUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private ApkUtils() {
    }

    /**
     * 打开系统安装界面安装 apk；文件为空或不存在时什么也不做
     */
    public static void installAPk(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getApkUri(context, file, intent), APK_MIME_TYPE);
        try {
            // If no installer handles the intent, the exception is only printed and the method
            // returns normally.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 7.0 起 file:// 不能交给别的应用，交给安装器的是 FileProvider 的地址
     */
    private static Uri getApkUri(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus .fileprovider. It must match a FileProvider
            // declared for this app whose paths cover the file.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
