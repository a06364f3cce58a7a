package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Response wrapper of the SMS code request: a null message means the code was sent.
 */
public class CodeEntitiy implements Serializable {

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
