package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Response wrapper of login (password or SMS code) and register: data holds the session token and
 * the doctor's id and hospital.
 */
public class LoginPwdEntity implements Serializable {

    private String code;
    private Object message;
    private DataBean data;
    private boolean success;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean implements Serializable {

        private String token;
        private String id;
        /**
         * Empty or absent when the doctor has not joined a hospital yet.
         */
        private String hospitalId;

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
        }

        public String getHospitalId() {
            return hospitalId;
        }
    }
}
