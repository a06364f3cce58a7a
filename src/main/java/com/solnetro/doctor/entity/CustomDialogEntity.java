/*
 * Plain holder for a dialog's title, description and two button labels, which are filled through
 * setters. The two show flags start true and have no setters here, so as written both always stay
 * true.
 */
package com.solnetro.doctor.entity;

/**
 * The texts of a confirm dialog; the title and the cancel button show unless turned off.
 */
public class CustomDialogEntity {
    private String title;
    private String des;
    private String cancel;
    private String ok;
    private boolean showTitle = true;
    private boolean showCancel = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowCancel() {
        return showCancel;
    }
}
