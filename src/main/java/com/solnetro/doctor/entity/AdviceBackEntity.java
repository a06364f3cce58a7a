package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Response of the feedback call (ADVICE_BACK): code "0" means the suggestion was saved.
 */
public class AdviceBackEntity implements Serializable {

    private String code;
    private String message;
    private boolean success;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
