package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Response of the profile changes and uploads; data is the address of an uploaded picture.
 */
public class AlterUserInfoEntity implements Serializable {
    private String code;
    private Object message;
    private String data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
