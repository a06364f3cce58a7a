/*
 * Keeps received messages in an in-memory list. Both methods lock the object, and loadAll hands
 * back a copy, so later inserts do not change a list that was already returned.
 */
package com.solnetro.doctor.ui.activity.chat.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的消息的本地记录（保存在内存中）
 */
public class ChatDbManager {
    private final List<ChatMessageBean> mMessages = new ArrayList<>();

    public synchronized void insert(ChatMessageBean bean) {
        mMessages.add(bean);
    }

    public synchronized List<ChatMessageBean> loadAll() {
        return new ArrayList<>(mMessages);
    }
}
