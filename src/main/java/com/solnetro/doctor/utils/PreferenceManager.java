/*
 * Keeps one lazily created wrapper around a private SharedPreferences file. init must run before
 * getInstance, and later init calls are ignored.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计用的偏好存储（SharedPreferences "doctor_preference"）：
 * 应用是否处于打开状态，以及医生姓名。先 init 再 getInstance，未 init 时 getInstance 为 null。
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "doctor_preference";
    private static final String KEY_APP_OPEN = "appOpen";
    private static final String KEY_DOCTOR_NAME = "doctorName";

    private static PreferenceManager mInstance;

    /**
     * Bound once, in the constructor, to the application context that init passes in.
     */
    private final SharedPreferences mPreferences;

    private PreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 初始化，只在第一次调用时生效
     */
    public static synchronized void init(Context context) {
        // Because init is synchronized and checks for null first, concurrent first calls still
        // create only one instance.
        if (mInstance == null) {
            mInstance = new PreferenceManager(context.getApplicationContext());
        }
    }

    /**
     * 未调用 init 时返回 null
     */
    public static PreferenceManager getInstance() {
        return mInstance;
    }

    public boolean isAppOpen() {
        return mPreferences.getBoolean(KEY_APP_OPEN, false);
    }

    public void setAppOpen(boolean appOpen) {
        // apply updates the in-memory value at once and writes it to disk later.
        mPreferences.edit().putBoolean(KEY_APP_OPEN, appOpen).apply();
    }

    /**
     * 医生姓名，未保存时为 ""
     */
    public String getDoctorNameAppkey() {
        return mPreferences.getString(KEY_DOCTOR_NAME, "");
    }
}
