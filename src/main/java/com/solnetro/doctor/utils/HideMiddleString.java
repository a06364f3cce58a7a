/*
 * Masks phone and bank card numbers for display, keeping only leading and trailing digits and
 * replacing the middle with asterisks.
 */
package com.solnetro.doctor.utils;

import android.text.TextUtils;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.base.SolneTroBaseApp;

/**
 * 将敏感字符串中间部分用*代替
 */

public class HideMiddleString {

    private static SolneTroBaseApp context = SolneTroBaseApp.getInstance();

    private HideMiddleString() {}

    public static String hidePhoneNum(String phoneNum){
        // Only 11-character input is masked: "12345678901" becomes "123****8901". Any other length
        // is logged and returns a fixed error text instead.
        if(phoneNum.length() == 11){
            return phoneNum.substring(0,3) + "****" + phoneNum.substring(7);
        }
        Logger.e("System-----------手机号加密----------->手机号格式错误");
        return "手机号加密失败";
    }
    public static String hideBankCardNum(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        }
        // Needs at least 4 characters: "6222001234567890" gives "6222  ****  ****  ****  7890".
        return cardNum.substring(0, 4) + "  ****  ****  ****  " + cardNum.substring(cardNum.length() - 4);
    }

}
