/*
 * Holds three independent helpers: a regex check for a mainland mobile number, a scan of installed
 * packages for one package name, and PNG-then-Base64 encoding of a Bitmap.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用判断：手机号格式、是否安装微信；以及 Bitmap 转 Base64。
 */
public class CommonUtil {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private CommonUtil() {
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Null is rejected before matching. "13800000001" passes, "12800000001" fails on its
        // second digit, and a 12-digit string fails the anchored length.
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 是否安装了微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages == null) {
            return false;
        }
        // Walks the installed packages and stops at the first whose name equals WEIXIN_PACKAGE; if
        // none matches, the result is false.
        for (PackageInfo info : packages) {
            if (WEIXIN_PACKAGE.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bitmap 按 PNG 编码后转为 Base64（不换行，不带 data: 前缀）
     */
    public static String getPhotoBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
