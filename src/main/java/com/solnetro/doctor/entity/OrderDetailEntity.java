/*
 * Wraps one order's detail response: code, message and success, then data holding the order's ids,
 * statuses and times, its price, the patient's name, sex, age and contact phone, the complaint
 * text, an image list, tags and advice. Nearly every field is text, so numbers and times stay
 * unparsed here. Of all the fields, only orderStatus and businessStatus have setters. A holder of
 * this object can therefore change those two statuses in place, while everything else can only be
 * read through this class.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its patient, as the detail and the advice screens show it.
 */
public class OrderDetailEntity implements Serializable {

    private String code;
    private Object message;
    private boolean success;
    /**
     * Stays null unless the response fills it, so every read of the order's fields needs a check
     * first.
     */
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
         * orderId and orderNum are separate values; keep them apart when looking an order up.
         */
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
        private String parentsPhone;
        private String describe;
        private String source;
        private String price;
        private String startTime;
        private String endTime;
        private String bookingDate;
        /**
         * The only List field; it can be null rather than empty, so iterate only after a check.
         */
        private List<String> imgs;
        /**
         * tags and secondTags are each a single String, whereas imgs is a List.
         */
        private String tags;
        private String secondTags;
        private String advice;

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

        public String getParentsPhone() {
            return parentsPhone;
        }

        public String getDescribe() {
            return describe;
        }

        public String getSource() {
            return source;
        }

        public String getPrice() {
            return price;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getTags() {
            return tags;
        }

        public String getSecondTags() {
            return secondTags;
        }

        public String getAdvice() {
            return advice;
        }

        /**
         * Changes only this in-memory object; no request is made here.
         */
        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * Like setOrderStatus, it only stores the text, and any value is accepted without a check.
         */
        public void setBusinessStatus(String businessStatus) {
            this.businessStatus = businessStatus;
        }
    }
}
