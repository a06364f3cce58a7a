/*
 * Wraps android.util.Base64 with NO_WRAP, so the result is a single line with no newline
 * characters.
 */
package com.solnetro.doctor.utils;

import android.util.Base64;

/**
 * Base64 编码（不换行），用于把图片字节交给接口。
 */
public class Base64Util {

    private Base64Util() {
    }

    /**
     * 字节数组转 Base64 字符串；null 返回 ""
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
