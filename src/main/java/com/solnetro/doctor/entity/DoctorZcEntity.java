/*
 * Holds the title list as code, message and a list of rows that pair an id with a display name;
 * wrapper and rows are both Serializable, so the whole list or a single row can be passed on as
 * one value.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

import java.util.List;

/**
 * Response of the title (职称) list.
 */
public class DoctorZcEntity implements Serializable {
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
     * One title.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String titleName;

        public String getId() {
            return id;
        }

        public String getTitleName() {
            return titleName;
        }
    }
}
