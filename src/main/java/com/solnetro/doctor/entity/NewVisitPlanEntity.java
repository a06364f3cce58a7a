/*
 * Mutable pair of a patient's name and hospital name for one row, with no id or link to other
 * entities; both stay null until set.
 */
package com.solnetro.doctor.entity;

/**
 * A patient row of a new visit plan.
 */
public class NewVisitPlanEntity {
    private String name;
    private String hospital;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
