package com.example.yzc.lytlibrary.logger;

public enum LogLevel {
    /** Prints every log. */
    FULL,
    /** Prints nothing. */
    NONE
}
