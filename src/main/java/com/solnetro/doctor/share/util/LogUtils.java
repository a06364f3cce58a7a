/*
 * Sends the share module's error messages to Logger.e.
 */
package com.solnetro.doctor.share.util;

import com.example.yzc.lytlibrary.logger.Logger;

/**
 * 分享模块日志, 交给 Logger
 */

public class LogUtils {

    public static void e(String msg) {
        Logger.e(msg);
    }
}
