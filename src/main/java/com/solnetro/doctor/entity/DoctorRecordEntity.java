/*
 * Parsed reply nested as data, then result, then the page count and that page's order rows. Each
 * row gives the order number, time and type, the patient's name, sex and age, and the price, all
 * as Strings. A list can therefore show them as text without any conversion.
 */
package com.solnetro.doctor.entity;

import java.util.List;

/**
 * Response of DOCTOR_RECORD: one page of the doctor's finished orders, with the page count.
 */
public class DoctorRecordEntity {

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
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * totalPages bounds paging: once the loaded page number reaches it, there are no more
             * rows to fetch.
             */
            private int totalPages;
            private List<ContentBean> content;

            public int getTotalPages() {
                return totalPages;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean {
                private String orderNum;
                private String orderTime;
                private String orderType;
                private String patientName;
                /** "0" female, "1" male. */
                private String patientSex;
                private String patientAge;
                /**
                 * The price arrives as text, so any arithmetic on it needs parsing first.
                 */
                private String price;

                public String getOrderNum() {
                    return orderNum;
                }

                public String getOrderTime() {
                    return orderTime;
                }

                public String getOrderType() {
                    return orderType;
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

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
