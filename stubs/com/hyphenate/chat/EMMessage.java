// Stand-in for the Hyphenate chat SDK: a text message.
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private String mFrom;
    private String mTo;
    private ChatType mChatType = ChatType.Chat;
    private EMTextMessageBody mBody;

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.mFrom = EMClient.getInstance().getCurrentUser();
        message.mTo = username;
        message.mBody = new EMTextMessageBody(content);
        return message;
    }

    /** The user on the other side of a one-to-one chat, or the group. */
    String conversationId() {
        return mChatType == ChatType.Chat && mTo.equals(EMClient.getInstance().getCurrentUser()) ? mFrom : mTo;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    /**
     * This is typed as the text body here, whereas the SDK returns the general EMMessageBody,
     * which callers cast.
     */
    public EMTextMessageBody getBody() {
        return mBody;
    }
}
