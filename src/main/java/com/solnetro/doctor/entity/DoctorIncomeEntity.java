/*
 * Parsed reply with a status code, a message, a success flag and the income figures. The four
 * amounts are Strings, so they can be shown as received but must be parsed before any sum.
 */
package com.solnetro.doctor.entity;

/**
 * Response of DOCTOR_WALLET: this month's, yesterday's, total and remaining income, as texts.
 */
public class DoctorIncomeEntity {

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
        /**
         * No currency or number format is applied here; the text is whatever the reply held.
         */
        private String monthIncome;
        private String totalIncome;
        private String yesterdayIncome;
        private String remainIncome;

        public String getMonthIncome() {
            return monthIncome;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public String getYesterdayIncome() {
            return yesterdayIncome;
        }

        public String getRemainIncome() {
            return remainIncome;
        }
    }
}
