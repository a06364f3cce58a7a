/*
 * Parsed reply holding a status code, a message, a success flag and a single String in data, with
 * no nested object.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Reply of accepting an order.
 */
public class DoctorReceiptEntity implements Serializable {

    private String code;
    private Object message;
    private boolean success;
    private String data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
