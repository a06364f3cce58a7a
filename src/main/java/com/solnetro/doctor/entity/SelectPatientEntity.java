package com.solnetro.doctor.entity;

/**
 * A contact row of the patient picker and whether it is selected.
 */
public class SelectPatientEntity {
    private String name;
    private String source;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
