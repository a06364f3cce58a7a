package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Response of the doctor code (医生码): the code picture and the doctor it is for.
 */
public class DoctorCodeEntity implements Serializable {
    private String code;
    private Object message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * code is the address of the code picture.
     */
    public static class DataBean implements Serializable {
        private String code;
        private DoctorBean doctor;

        public String getCode() {
            return code;
        }

        public DoctorBean getDoctor() {
            return doctor;
        }
    }

    /**
     * The doctor shown beside the code.
     */
    public static class DoctorBean implements Serializable {
        private String id;
        private String name;
        private String title;
        private String departmentName;
        private String hospitalId;
        private String headIngUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public String getHeadIngUrl() {
            return headIngUrl;
        }
    }
}
