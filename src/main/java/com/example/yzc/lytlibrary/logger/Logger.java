package com.example.yzc.lytlibrary.logger;

import android.util.Log;

/**
 * Logs under one tag, at the level that init sets.
 */
public final class Logger {
    private static final Settings mSettings = new Settings();

    public static Settings init(String tag) {
        mSettings.tag = tag;
        return mSettings;
    }

    public static void v(String message) {
        if (mSettings.logLevel == LogLevel.FULL) {
            Log.v(mSettings.tag, message);
        }
    }

    public static void e(String message) {
        if (mSettings.logLevel == LogLevel.FULL) {
            Log.e(mSettings.tag, message);
        }
    }

    public static final class Settings {
        private String tag = "Logger";
        private LogLevel logLevel = LogLevel.FULL;

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /** Logs carry no thread or stack lines, so this changes nothing. */
        public Settings hideThreadInfo() {
            return this;
        }

        /** Logs carry no stack lines, so this changes nothing. */
        public Settings methodCount(int methodCount) {
            return this;
        }
    }
}
