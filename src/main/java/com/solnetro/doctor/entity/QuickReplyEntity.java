package com.solnetro.doctor.entity;

/**
 * A quick reply: its text (named context) and id.
 */
public class QuickReplyEntity {
    private String context;
    private String id;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
