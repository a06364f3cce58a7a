/*
 * Mirrors one page of the patient list: the wrapper's code, message and success, then data.result
 * with totalPages and content, each row a patient's id, name, sex, age and creation time. Rows are
 * reached through getData().getResult().getContent(), and any step can be null. sex and age are
 * ints, so a missing value reads 0, which for sex is the same as female.
 */
package com.solnetro.doctor.entity;

import java.util.List;

/**
 * One page of the doctor's patients (PATIENT_LIST).
 */
public class PatientListEntity {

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
             * An int, so it reads 0 when unset, the same as a page count of none.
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
                private String id;
                private String name;
                /**
                 * 0 female, 1 male, anything else unknown.
                 */
                private int sex;
                /**
                 * An int, unlike the String age of PatientDetailEntity's patient, so a caller
                 * showing it must turn it into text first.
                 */
                private int age;
                /**
                 * Text exactly as received; nothing here parses it as a date.
                 */
                private String createdAt;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getSex() {
                    return sex;
                }

                public int getAge() {
                    return age;
                }

                public String getCreatedAt() {
                    return createdAt;
                }
            }
        }
    }
}
