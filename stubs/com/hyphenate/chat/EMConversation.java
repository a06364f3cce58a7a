// Stand-in for the Hyphenate chat SDK: the messages with one user or group, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String mId;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String id) {
        mId = id;
    }

    synchronized void add(EMMessage message) {
        mMessages.add(message);
    }

    public String conversationId() {
        return mId;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }
}
