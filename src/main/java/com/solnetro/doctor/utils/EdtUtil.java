/*
 * Reads a text view's contents with surrounding whitespace trimmed, and tests that trimmed result
 * for emptiness.
 */
package com.solnetro.doctor.utils;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框取值工具。
 */
public class EdtUtil {

    private EdtUtil() {
    }

    /**
     * 去掉首尾空白后的文字
     */
    public static String getEdtText(TextView textView) {
        CharSequence text = textView.getText();
        return text == null ? "" : text.toString().trim();
    }

    /**
     * 去掉首尾空白后是否为空
     */
    public static boolean isEdtEmpty(EditText editText) {
        // Checks the trimmed text, so input made only of spaces counts as empty.
        return getEdtText(editText).length() == 0;
    }
}
