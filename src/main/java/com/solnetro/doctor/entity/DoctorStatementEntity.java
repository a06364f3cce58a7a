package com.solnetro.doctor.entity;

import java.util.List;

/**
 * Response of INCOME_STATEMENT: one page of income not yet booked (or of withdrawals under review).
 * A row's flag "1" is money in, any other flag money out.
 */
public class DoctorStatementEntity {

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
            private List<ContentBean> content;

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean {
                private String orderNum;
                private String date;
                private String flag;
                private String price;

                public String getOrderNum() {
                    return orderNum;
                }

                public String getDate() {
                    return date;
                }

                public String getFlag() {
                    return flag;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
