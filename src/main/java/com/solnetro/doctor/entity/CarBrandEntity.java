package com.solnetro.doctor.entity;

import java.util.List;

/**
 * Response of the area list (GET_PROVINCE / GET_AREAINFO): one level of provinces or the cities
 * under a parent, each with its id and name.
 */
public class CarBrandEntity {

    private String code;
    private Object message;
    private boolean success;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
