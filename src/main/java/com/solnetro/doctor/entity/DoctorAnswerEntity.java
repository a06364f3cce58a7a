package com.solnetro.doctor.entity;

import java.io.Serializable;

/**
 * Reply of a message the doctor sent: the content kept (the text, or the voice file's address) and a voice's length.
 */
public class DoctorAnswerEntity implements Serializable {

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

        private String content;
        private String voiceLength;

        public String getContent() {
            return content;
        }

        public String getVoiceLength() {
            return voiceLength;
        }
    }
}
