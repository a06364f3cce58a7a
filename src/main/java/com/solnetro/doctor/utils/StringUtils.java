/*
 * Strips the scheme prefix and any trailing slashes from a URL string.
 */
package com.solnetro.doctor.utils;

/**
 * 字符串工具。
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 去掉地址开头的 http:// 或 https:// 及末尾的 "/"，用来判断网页标题是不是地址本身；
     * null 返回 ""
     */
    public static String getRemoveHttpUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        // The prefix is matched in lowercase but cut from the trimmed original, so an upper-case
        // scheme is still removed and the rest of the text keeps its case.
        String lower = result.toLowerCase(java.util.Locale.US);
        if (lower.startsWith("https://")) {
            result = result.substring("https://".length());
        } else if (lower.startsWith("http://")) {
            result = result.substring("http://".length());
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
