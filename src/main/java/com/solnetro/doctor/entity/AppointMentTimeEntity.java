package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of one weekday's appointment time slots; flag marks a slot the doctor has opened.
 */
public class AppointMentTimeEntity implements Serializable {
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
     * One time slot (timePhaseId is its id).
     */
    public static class DataBean implements Serializable {
        private String id;
        private String startTime;
        private String endTime;
        private boolean flag;

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
