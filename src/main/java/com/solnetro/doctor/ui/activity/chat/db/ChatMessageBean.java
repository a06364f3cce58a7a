/*
 * Plain holder for one chat message, with a getter and setter per field. The adapter reads its
 * type, send state, text, image and voice fields to build a row.
 */
package com.solnetro.doctor.ui.activity.chat.db;

/**
 * 聊天列表中的一条消息。type：0 收到的文字，1 发出的文字，2 收到的图片，3 发出的图片，4 收到的语音，5 发出的语音；
 * sendState：0 发送中，1 已发送，2 发送失败
 */
public class ChatMessageBean {
    private String userName;
    private String userHeadIcon;
    private String userContent;
    /**
     * Display text, set by BaseActivity.createMessage in the yyyy-MM-dd HH:mm:ss form.
     */
    private String time;
    private int type;
    /**
     * Voice length; the list rounds it to a whole number for display, so 2.4 shows as 2".
     */
    private float userVoiceTime;
    /**
     * Local recording path; the list plays it while the file exists and falls back to userVoiceUrl
     * otherwise.
     */
    private String userVoicePath;
    private String userVoiceUrl;
    /**
     * An int that starts at 0, so a bean whose state is never set counts as sending.
     */
    private int sendState;
    private String imageUrl;
    private String imageIconUrl;
    /**
     * Local image path, shown in place of imageUrl whenever it is not null.
     */
    private String imageLocal;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }
}
