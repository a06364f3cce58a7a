/*
 * Holds the reply for the doctor's own profile: a result code, a message and the profile itself.
 * Values are read only through getters, since no field has a setter. The reply and its nested
 * profile both implement Serializable, so a whole reply can be put into an Intent or Bundle extra
 * as one object.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Response of the doctor's own profile (个人信息).
 */
public class UserInfoEntity implements Serializable {
    private String code;
    /**
     * Declared as Object, so the message is not tied to one value type.
     */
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
     * The profile: names of the chosen items, certification state (0 none, 1 certified, 2 in review, 3 refused) and sex (1 man).
     */
    public static class DataBean implements Serializable {
        private String goodAt;
        private String personalProfilepersonalProfile;
        private String hospitalName;
        private String departmentName;
        private String titleName;
        private String universityName;
        private String specialtyName;
        private String educationBackgroundName;
        /**
         * This is a primitive int, so a reply without this value reads 0, which in the code list
         * above is the not-certified state.
         */
        private int certificationStatus;
        private String headIngUrl;
        /**
         * Also 0 when absent, which is not the value for a man.
         */
        private int sex;

        public String getGoodAt() {
            return goodAt;
        }

        public String getPersonalProfilepersonalProfile() {
            return personalProfilepersonalProfile;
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

        public String getUniversityName() {
            return universityName;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public String getEducationBackgroundName() {
            return educationBackgroundName;
        }

        public int getCertificationStatus() {
            return certificationStatus;
        }

        public String getHeadIngUrl() {
            return headIngUrl;
        }

        public int getSex() {
            return sex;
        }
    }
}
