/*
 * Saves a bitmap as a quality-60 JPEG into a "dearxy" folder at the external storage root, naming
 * it by the current time in milliseconds, then broadcasts a media-scan request for the file.
 * Returns true only when compression succeeded and no IOException occurred.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {// 首先保存图片
        String storePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "dearxy";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only this last folder level, and its result is not checked.
            appDir.mkdir();
        }
        // A clock value of 1234567 ms gives "1234567.jpg", so saves made in different milliseconds
        // get distinct names.
        String fileName = System.currentTimeMillis() + ".jpg"; 
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            //压缩保存到本地  
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60,
                    fos);
            fos.flush();
            fos.close();
            //保存图片后发送广播通知更新数据库 
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent even when compress returned false, because it comes
            // before the success check.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
