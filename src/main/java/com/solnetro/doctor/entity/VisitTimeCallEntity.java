/*
 * Pairs a day label with a list of named options, each carrying a Boolean selected flag; the
 * one-argument constructor leaves the list null.
 */
package com.solnetro.doctor.entity;

import java.util.List;

public class VisitTimeCallEntity {
    private String whichDay;
    /**
     * The list is public and has no accessor, so callers read and replace it directly. It is null
     * when the one-argument constructor was used.
     */
    public List<SelectModel> selectModel;

    public VisitTimeCallEntity(String whichDay) {
        this.whichDay = whichDay;
    }

    public VisitTimeCallEntity(String whichDay, List<SelectModel> selectModel) {
        this.whichDay = whichDay;
        this.selectModel = selectModel;
    }

    public String getWhichDay() {
        return whichDay;
    }

    public void setWhichDay(String whichDay) {
        this.whichDay = whichDay;
    }

    public static class SelectModel{
        /**
         * As a Boolean object this can be null as well as true or false, and unboxing a null value
         * throws NullPointerException.
         */
        private Boolean isSelect;
        private String name;

        public SelectModel(Boolean isSelect, String name) {
            this.isSelect = isSelect;
            this.name = name;
        }

        public Boolean getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(Boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
