/*
 * Holds the reply of the version check: a result code, a message, a success flag and the newer
 * version's details, all exposed only through getters.
 */
package com.solnetro.doctor.entity;

/**
 * Reply of the version check: flag 1 when a newer version must be installed.
 */
public class VersionUpdateEntity {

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
        /**
         * An absent flag reads 0, so only an explicit 1 from the server asks for the new version;
         * downUrl and description go with it.
         */
        private int flag;
        private String appVersion;
        private String description;
        private String downUrl;

        public int getFlag() {
            return flag;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getDescription() {
            return description;
        }

        public String getDownUrl() {
            return downUrl;
        }
    }
}
