package com.example.yzc.lytlibrary.utils;

import com.example.yzc.lytlibrary.logger.Logger;

/**
 * Short form of Logger for verbose logs.
 */
public class LogUtil {
    public static void v(String message) {
        Logger.v(message);
    }
}
