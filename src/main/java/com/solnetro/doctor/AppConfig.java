/*
 * Holds app-wide logging constants: an on/off switch and a log tag.
 */
package com.solnetro.doctor;

public class AppConfig {
    /**
     * 是否输出log
     */
    public final static boolean DEBUG_ENABLE = false;
    /**
     * log tag
     */
    public static final String DEBUG_TAG = "doctor_debug";
}
