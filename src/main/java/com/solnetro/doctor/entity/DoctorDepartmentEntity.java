/*
 * Parsed reply holding a status code, a message of any type, and the department list, each entry
 * an id with a display name. There are no setters or constructor arguments, so the values are set
 * by reflection, as a JSON parser does.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

import java.util.List;

/**
 * Response of the department list.
 */
public class DoctorDepartmentEntity implements Serializable {
    private String code;
    private Object message;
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
     * One department.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String departmentName;

        public String getId() {
            return id;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
