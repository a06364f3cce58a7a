/*
 * Serializable holder whose pushvoice string is read and written through its getter and setter.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;

public class PushVoiceEntity implements Serializable {
    private String id;
    private String pushvoice;

    public String getPushvoice() {
        return pushvoice;
    }

    public void setPushvoice(String pushvoice) {
        this.pushvoice = pushvoice;
    }
}
