/*
 * The two parts sit side by side under data, so one response fills both the patient's header
 * fields and the first page of visits; getPatient() and getResult() are independent, and either
 * can be null. Paging figures come as totalPages and totalElements, both ints that read 0 when
 * unset. None of these classes implements Serializable, unlike several sibling responses, so these
 * objects cannot be passed on as Serializable values.
 */
package com.solnetro.doctor.entity;

import java.util.List;

/**
 * Response of PATIENT_RECORD: the patient (name, age, sex) and one page of the patient's visits,
 * each with its order id and tags.
 */
public class PatientDetailEntity {

    private String code;
    private Object message;
    private boolean success;
    /**
     * Stays null unless the response supplies it; check it before reaching patient or result.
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

    public static class DataBean {
        private PatientBean patient;
        private ResultBean result;

        public PatientBean getPatient() {
            return patient;
        }

        public ResultBean getResult() {
            return result;
        }

        public static class PatientBean {
            private String name;
            /** Text, since it goes straight into setText. */
            private String age;
            /** 0 female, 1 male. */
            private int sex;

            public String getName() {
                return name;
            }

            public String getAge() {
                return age;
            }

            public int getSex() {
                return sex;
            }
        }

        public static class ResultBean {
            private int totalPages;
            /**
             * The row count over all pages, as against the size of content, which covers only this
             * page.
             */
            private int totalElements;
            private List<ContentBean> content;

            public int getTotalPages() {
                return totalPages;
            }

            public int getTotalElements() {
                return totalElements;
            }

            /**
             * Only this page's rows; the list can be null, so check before iterating.
             */
            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean {
                private String orderId;
                /**
                 * Text exactly as received; no date parsing is done here.
                 */
                private String createdAt;
                private String tags;

                public String getOrderId() {
                    return orderId;
                }

                public String getCreatedAt() {
                    return createdAt;
                }

                public String getTags() {
                    return tags;
                }
            }
        }
    }
}
