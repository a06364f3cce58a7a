/*
 * Parsed reply with the code, the message and the success flag, plus a data object holding the
 * page count and that page's messages. Each message carries its sender and content types as ints,
 * the content string, a voice length as a float, and the send time as text. It also carries both
 * sides' head picture addresses, so one row can draw either side.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the messages of an order's conversation (senderType 3 is the doctor; contentType 1 text, 2 picture, 3 voice).
 */
public class ChatListEntity implements Serializable {

    private String code;
    private Object message;
    private boolean success;
    private DataBeanX data;

    public String getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {

        /**
         * The page count lets a caller stop asking for more pages once the last one has been
         * loaded.
         */
        private int totalPages;
        private List<DataBean> data;

        public int getTotalPages() {
            return totalPages;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private int senderType;
            private int contentType;
            private String content;
            /**
             * A float here, while DoctorAnswerEntity gives the same kind of length as a String.
             */
            private float voiceLenght;
            private String sendTime;
            private String doctorHeadUrl;
            private String userHeadUrl;

            public int getSenderType() {
                return senderType;
            }

            public int getContentType() {
                return contentType;
            }

            public String getContent() {
                return content;
            }

            public float getVoiceLenght() {
                return voiceLenght;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getDoctorHeadUrl() {
                return doctorHeadUrl;
            }

            public String getUserHeadUrl() {
                return userHeadUrl;
            }
        }
    }
}
