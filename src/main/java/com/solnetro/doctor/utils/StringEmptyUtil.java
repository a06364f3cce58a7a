/*
 * Provides two emptiness checks, one for strings and one for text-field contents.
 */
package com.solnetro.doctor.utils;

import android.text.TextUtils;

/**
 * 空字符串判断。
 */
public class StringEmptyUtil {

    private StringEmptyUtil() {
    }

    /**
     * null、"" 或服务器返回的 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        // Whitespace is not trimmed, so " " is not empty, while the four-letter text "null" is.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 输入框内容（CharSequence/Editable）是否为 null 或长度为 0
     */
    public static boolean isStringEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }
}
