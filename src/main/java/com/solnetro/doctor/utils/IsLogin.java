/*
 * Treats the user as logged in only when the "loginPwd" preference holds exactly "true"; a missing
 * value reads as "" and gives false.
 */
package com.solnetro.doctor.utils;

import android.content.Context;

public class IsLogin {
    public static boolean isLogin(Context context){
        if("true".equals(ShareUtil.readData(context,"loginPwd",""))){
            return true;
        }else {
            return false;
        }
    }
}
