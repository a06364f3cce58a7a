package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the school lookup: the matching schools.
 */
public class SearchShcoolEntity implements Serializable {

    private String code;
    private Object message;
    private List<DataBean> data;
    private Object throwable;
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public Object getThrowable() {
        return throwable;
    }

    public void setThrowable(Object throwable) {
        this.throwable = throwable;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String schoolName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }
}
