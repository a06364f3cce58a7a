/*
 * Holds one page of orders for a list tab, nested as reply, then data, then result, then the
 * page's list of orders, each level reached by its getter. Every nested level also implements
 * Serializable, so a single order or the whole page can travel in an Intent extra. A level without
 * Serializable would make that serialization fail.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders of a list tab (waiting, to call back, to write, finished).
 */
public class WaitCallEntity implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * The page sits one level down, under result.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {

            /**
             * Number of pages for the tab. As a primitive int, an absent value reads 0, so a
             * caller that compares its page number against it sees no further page.
             */
            private int totalPages;
            /**
             * Can be null if nothing set it, so check it before iterating.
             */
            private List<ContentBean> content;

            public int getTotalPages() {
                return totalPages;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * One order. Every value is kept as text, age and sex included, so any number must be
             * parsed by the caller.
             */
            public static class ContentBean implements Serializable {

                private String orderId;
                private String orderNum;
                private String orderType;
                private String orderStatus;
                private String businessStatus;
                private String orderTime;
                private String doctorId;
                private String patientName;
                private String patientSex;
                private String patientAge;
                private String describe;
                private String tags;
                private String secondTags;

                public String getOrderId() {
                    return orderId;
                }

                public String getOrderNum() {
                    return orderNum;
                }

                public String getOrderType() {
                    return orderType;
                }

                public String getOrderStatus() {
                    return orderStatus;
                }

                public String getBusinessStatus() {
                    return businessStatus;
                }

                public String getOrderTime() {
                    return orderTime;
                }

                public String getDoctorId() {
                    return doctorId;
                }

                public String getPatientName() {
                    return patientName;
                }

                public String getPatientSex() {
                    return patientSex;
                }

                public String getPatientAge() {
                    return patientAge;
                }

                public String getDescribe() {
                    return describe;
                }

                public String getTags() {
                    return tags;
                }

                public String getSecondTags() {
                    return secondTags;
                }
            }
        }
    }
}
