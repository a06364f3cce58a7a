/*
 * Parsed reply nested three levels deep: data holds result, and result holds the page count and
 * that page's question rows. Each row identifies its order by both orderId and orderNum. It also
 * gives the patient's name, sex as an int and age as text, along with the message's sender type,
 * content and send time.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the patients' follow-up questions.
 */
public class DoctorQuestionEntity implements Serializable {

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

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {

            /**
             * The page count lets a caller stop loading more rows once the page it asked for
             * reaches this count.
             */
            private int totalPages;
            private List<ContentBean> content;

            public int getTotalPages() {
                return totalPages;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean implements Serializable {

                private String orderId;
                private String orderNum;
                private String patientName;
                /**
                 * Sex is an int here, while DoctorRecordEntity gives patientSex as the strings "0"
                 * and "1".
                 */
                private int sex;
                private String age;
                /**
                 * The same int senderType field that ChatListEntity's messages carry.
                 */
                private int senderType;
                private String content;
                private String sendTime;

                public String getOrderId() {
                    return orderId;
                }

                public String getOrderNum() {
                    return orderNum;
                }

                public String getPatientName() {
                    return patientName;
                }

                public int getSex() {
                    return sex;
                }

                public String getAge() {
                    return age;
                }

                public int getSenderType() {
                    return senderType;
                }

                public String getContent() {
                    return content;
                }

                public String getSendTime() {
                    return sendTime;
                }
            }
        }
    }
}
