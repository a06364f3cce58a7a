/*
 * Parsed reply with the status, message and success flag, plus the doctor's name, title, hospital
 * id, head picture address and WeChat binding state.
 */
package com.solnetro.doctor.entity;

/**
 * Reply of the doctor's own information (DOCTOR_INFO), shown on the Me tab.
 */
public class DoctorInfoEntity {

    private String code;
    private Object message;
    private boolean success;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String title;
        private String hospitalId;
        private String headIngUrl;
        /**
         * "0" when WeChat is bound, "1" when not.
         */
        private String unionid;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public String getHeadIngUrl() {
            return headIngUrl;
        }

        /**
         * A String, so it is compared with "0" and "1" by equals, not read as a flag.
         */
        public String getUnionid() {
            return unionid;
        }
    }
}
