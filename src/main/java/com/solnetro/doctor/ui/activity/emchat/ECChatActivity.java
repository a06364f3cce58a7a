/*
 * Chat screen that shows one conversation as plain text lines in a ListView. initDatas reads the
 * target and chat type from the intent, sets the title and adapter, then refresh() rebuilds the
 * lines from the SDK's local conversation; sending from the input field calls refresh() again.
 * Nothing listens for incoming messages, so the list only changes when the screen opens or the
 * user sends.
 */
package com.solnetro.doctor.ui.activity.emchat;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.utils.EdtUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the user, or the group, named by the "userId" extra. "chatType" is the group chat when
 * it is 2 or EMMessage.ChatType.GroupChat, a one-to-one chat otherwise.
 */
public class ECChatActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private ListView mLvMessages;
    private EditText mEtContent;
    private String mToChatUsername;
    private EMMessage.ChatType mChatType;
    private List<String> mMessages = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int setRootViews() {
        return R.layout.activity_ec_chat;
    }

    @Override
    protected void initViews() {
        mLvMessages = (ListView) findViewById(R.id.lv_chat_messages);
        mEtContent = (EditText) findViewById(R.id.et_chat_content);
        findViewById(R.id.tv_chat_send).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        mToChatUsername = getIntent().getStringExtra("userId");
        Object type = getIntent().getSerializableExtra("chatType");
        // The extra may be the enum, compared by identity, or the Integer 2 that GroupsActivity
        // sends; calling equals on Integer.valueOf(2) avoids unboxing, so a missing extra simply
        // gives a one-to-one chat.
        mChatType = type == EMMessage.ChatType.GroupChat || Integer.valueOf(2).equals(type)
                ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
        // The group is looked up for any chat type, but its name is used only for group chats; an
        // unknown group falls back to showing the raw id.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(mToChatUsername);
        setTitleCenter(mChatType == EMMessage.ChatType.GroupChat && group != null ? group.getGroupName() : mToChatUsername);
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        // The adapter wraps mMessages itself, which is why refresh() clears and refills that same
        // list instead of assigning a new one.
        mAdapter = new ArrayAdapter<>(this, R.layout.item_chat_message, mMessages);
        mLvMessages.setAdapter(mAdapter);
        refresh();
    }

    private void refresh() {
        mMessages.clear();
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation(mToChatUsername).getAllMessages()) {
            // Each line is the sender, a full-width colon, then the body text.
            mMessages.add(message.getFrom() + "：" + message.getBody().getMessage());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chat_send) {
            String content = EdtUtil.getEdtText(mEtContent);
            // Empty input sends nothing.
            if (content.length() > 0) {
                EMMessage message = EMMessage.createTxtSendMessage(content, mToChatUsername);
                // The type is set on every message so that sends to a group id go out as group
                // messages.
                message.setChatType(mChatType);
                EMClient.getInstance().chatManager().sendMessage(message);
                mEtContent.setText("");
                // Rebuilding right after sending lists whatever the conversation holds at that
                // moment.
                refresh();
            }
        }
    }
}
