package com.solnetro.doctor.entity;

import java.io.Serializable;

import java.util.List;

/**
 * Response of the dictionary and suggestion lists: hospitals, departments, titles, education and majors; each row fills the name of its kind.
 */
public class SearchSuggestContentEntity implements Serializable {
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
     * One row: its id and the name of its kind.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String hospitalName;
        private String departmentName;
        private String titleName;
        private String educationName;
        private String majorName;

        public String getId() {
            return id;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getEducationName() {
            return educationName;
        }

        public String getMajorName() {
            return majorName;
        }
    }
}
