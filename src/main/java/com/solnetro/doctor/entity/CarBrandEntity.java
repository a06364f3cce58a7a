/*
 * Parsed reply holding a status code, a message of any type, and a list of entries, each an id
 * with a name. The classes are Serializable, so an instance can be put into an Intent or Bundle.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

import java.util.List;

/**
 * Response of the area list (provinces, or the cities of one province).
 */
public class CarBrandEntity implements Serializable {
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
     * One area.
     */
    public static class DataBean implements Serializable {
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
