/*
 * Holds the school suggestions as code, message and a list of rows that pair an id with a school
 * name; wrapper and rows are both Serializable, so the list or one row can be passed on whole.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

import java.util.List;

/**
 * Response of the school suggestions.
 */
public class SearchShcoolEntity implements Serializable {
    private String code;
    private Object message;
    /**
     * Nothing here initialises the list, so it can be null; check it before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One school.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String schoolName;

        public String getId() {
            return id;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
