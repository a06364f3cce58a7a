package com.solnetro.doctor.entity;

/**
 * Reply of the WeChat bind call: only its code and message are read.
 */
public class BindEntity {

    private String code;
    private Object message;
    private boolean success;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
