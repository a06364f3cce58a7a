// Stand-in for the Hyphenate chat SDK: conversations kept in memory; a sent message is stored
// in its conversation at once.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> mConversations = new HashMap<>();

    public synchronized void sendMessage(EMMessage message) {
        getConversation(message.conversationId()).add(message);
    }

    /** The conversation with a user or group, empty when nothing was sent yet. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = mConversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            mConversations.put(id, conversation);
        }
        return conversation;
    }
}
