package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Response wrapper of the calls whose data is a plain text: a state, a result word or a note.
 */
public class StateEntity implements Serializable {

    private String code;
    private Object message;
    private String data;
    private boolean success;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
