/*
 * Validates a login password with a single anchored regex.
 */
package com.solnetro.doctor.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验。
 */
public class FormateUtil {

    /**
     * 6-16 位数字、字母或符号（可见 ASCII 字符，不含空格）
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    private FormateUtil() {
    }

    /**
     * 登录密码是否为 6-16 位数字、字母或符号
     */
    public static boolean isPasswordValid(String password) {
        // Null fails. "abc12" fails because it has only 5 characters, and "abc 123" fails because
        // a space (0x20) lies outside 0x21-0x7E.
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }
}
