/*
 * Reads files into a String or byte array, names one fixed image file in app-private storage, and
 * writes a bitmap as a JPEG under the external DCIM folder. Both readers check that the path
 * exists first and throw FileNotFoundException if not. readFileAsString also rejects files over 1
 * GiB. saveBitmap is the only instance method; after writing, it registers the picture with the
 * media store and asks the media scanner to index the path.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    public static String readFileAsString(String filePath) throws java.io.IOException {
        StringBuffer fileData;
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }
        // 1024 * 1024 * 1024 is 1,073,741,824 bytes, which still fits in an int, so the cast on
        // the next sizing line cannot overflow for any file that passes.
        if (file.length() > 1024 * 1024 * 1024) {
            throw new IOException("File is too large");
        }

        // Byte count is only a capacity hint: multi-byte characters decode to fewer chars than
        // bytes, and the buffer grows if needed.
        fileData = new StringBuffer((int) (file.length()));
        // The reader keeps a character that is split between two reads whole.
        InputStreamReader fileReader = new InputStreamReader(new FileInputStream(filePath));

        char[] buf = new char[1024 * 10];
        int readLen = 0;
        // read returns -1 at end of file; the loop also stops on a read of 0 chars.
        while ((readLen = fileReader.read(buf)) > 0) {
            fileData.append(buf, 0, readLen);
        }
        fileReader.close();
        return fileData.toString();
    }

    public static byte[] readFileByBytes(String filePath) throws java.io.IOException {

        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }

        // Presized to the file length, but it still grows if the file is longer by the time it is
        // read.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file));
            short bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            int len1;
            // Only the len1 bytes actually read are copied, so a short last chunk (say 300 of
            // 1024) adds no stale bytes.
            while (-1 != (len1 = in.read(buffer, 0, bufSize))) {
                bos.write(buffer, 0, len1);
            }
            // The array is built before the finally block closes the streams, so closing cannot
            // change what is returned.
            return bos.toByteArray();

        } finally {
            // An error while closing the input is printed and swallowed, so the result computed
            // above is still returned.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }

    }




    /**
     * 获取存储文件
     */
    public static File getSaveFile(Context context) {
        // Every caller gets the same pic.jpg inside the app's internal files directory, so each
        // write replaces the previous picture.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 保存图片到图库
     */
    public void saveBitmap(Context context,Bitmap bitmap,String bitName){
        String fileName ;
        // One exact Build.BRAND value routes the image into DCIM/Camera, and any other brand uses
        // DCIM itself; for example, bitName "a.jpg" gives <external>/DCIM/a.jpg.
        if(Build.BRAND.equals("Xiaomi") ){ // 小米手机
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+bitName ;
        }else{
            fileName = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+bitName ;
        }
        File file = new File(fileName);
        // A file with the same name is removed so the new JPEG replaces it rather than failing or
        // mixing with old data.
        if(file.exists()){
            file.delete();
        }
        FileOutputStream out;
        try{
            out = new FileOutputStream(file);
            // 以 JPEG 格式压缩保存
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                // 插入图库
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), bitName, null);
            }

        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

        // 发送广播，通知刷新图库的显示
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +fileName)));
    }

}
