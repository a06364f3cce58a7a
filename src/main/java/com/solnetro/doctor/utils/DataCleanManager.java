/*
 * Measures a file or directory tree by summing file lengths recursively, then turns the byte count
 * into a size string with one decimal place. It also empties the app's cache directory by deleting
 * its children depth-first, leaving the directory itself in place.
 */
package com.solnetro.doctor.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存管理：计算缓存目录大小（格式化为 KB/MB/GB/TB），清空应用内部缓存。
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * 清除本应用内部缓存（/data/data/包名/cache）里的全部内容
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * 文件或目录的大小，格式如 "0.0KB"、"1.2MB"
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) throws Exception {
        // A null or missing path counts as zero bytes, so getCacheSize then returns "0.0KB".
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read; that case is treated as empty.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Divides by 1024 until the value drops below 1024. For example, 1536 bytes gives 1.5, shown
     * as "1.5KB". 1048576 bytes gives exactly 1024 KB, which is not below 1024, so the value moves
     * on to "1.0MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return format(kiloByte) + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return format(megaByte) + "MB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1024) {
            return format(gigaByte) + "GB";
        }
        return format(gigaByte / 1024) + "TB";
    }

    private static String format(double value) {
        // HALF_UP rounds 1.25 to "1.3", and toPlainString keeps the text free of exponent
        // notation.
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            // A subdirectory is emptied before delete is called on it, because File.delete fails
            // on a directory that is not empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
