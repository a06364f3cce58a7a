/*
 * Plain mutable holder for one grid tile, with a display name, a numeric uid and a picture url,
 * each set and read through its own setter and getter.
 */
package com.solnetro.doctor.entity;

/**
 * A patient tile of a group's grid.
 */
public class GroupPatientAddDeleteEntity {
    private String name;
    /**
     * An int, so an unset tile reads 0 rather than null.
     */
    private int uid;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
