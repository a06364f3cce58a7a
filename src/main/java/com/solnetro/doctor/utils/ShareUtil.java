/*
 * Stores and reads single values in a private preferences file. The typed SharedPreferences call
 * is chosen from the runtime type of the value when saving, and from the type of the default when
 * reading.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences（文件名 "config"）读写：按值的类型存 String、Integer、Boolean、Float、Long，
 * 读取时按默认值的类型返回。
 */
public class ShareUtil {

    private static final String FILE_NAME = "config";

    private ShareUtil() {
    }

    /**
     * 保存数据；值为 null 时删除该键，其他类型按 toString 存为字符串
     */
    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (data == null) {
            editor.remove(key);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            // Any type other than Integer, Boolean, Float or Long is stored as its string. For
            // example, a Double 1.5 is stored as "1.5" and must be read back with a String
            // default.
            editor.putString(key, data.toString());
        }
        // apply updates the in-memory copy immediately, so a readData that follows at once already
        // sees the new value.
        editor.apply();
    }

    /**
     * 读取数据，返回与默认值同类型的对象；没有保存过或保存的类型不同时返回默认值
     */
    public static Object readData(Context context, String key, Object defValue) {
        SharedPreferences sp = getPreferences(context);
        try {
            // The caller must cast the returned Object. Reading an int with a String default
            // throws ClassCastException inside SharedPreferences, and the default is returned
            // instead.
            if (defValue instanceof Integer) {
                return sp.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Float) {
                return sp.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Long) {
                return sp.getLong(key, (Long) defValue);
            } else {
                // A null default falls into this branch and is read as a String, giving null when
                // the key is absent.
                return sp.getString(key, defValue == null ? null : defValue.toString());
            }
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
