/*
 * Models one page of notices: the wrapper's code, message and success, then data with totalPages
 * and the page's rows, each a title, order number, creation time and url. Every level implements
 * Serializable, so a single notice row can also be passed on by itself.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the doctor's notices.
 */
public class MsgEntity implements Serializable {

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
         * An int, so it reads 0 when never set, the same as a response that reports no pages at
         * all.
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

            private String title;
            private String orderNum;
            private String createAt;
            /**
             * Held as plain text; nothing here checks that it is a well-formed address.
             */
            private String url;

            public String getTitle() {
                return title;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getCreateAt() {
                return createAt;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
