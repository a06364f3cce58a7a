// Stand-in for the Hyphenate (Easemob) chat SDK: contacts, groups and messages kept in memory,
// seeded at init with a few contacts and one group; nothing goes over the network.
package com.hyphenate.chat;

import android.content.Context;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private String mCurrentUser;
    private EMGroupManager mGroupManager;
    private EMContactManager mContactManager;
    private EMChatManager mChatManager;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client afresh, signed in as "doctor", with the seeded contacts and group. */
    public synchronized void init(Context context, EMOptions options) {
        mCurrentUser = "doctor";
        mContactManager = new EMContactManager("zhangsan", "lisi", "wangwu", "zhaoliu");
        mGroupManager = new EMGroupManager(mCurrentUser);
        mChatManager = new EMChatManager();
        mGroupManager.add("我的患者", "", mCurrentUser, new String[]{"zhangsan", "lisi"});
        EMMessage hello = EMMessage.createTxtSendMessage("医生您好", mCurrentUser);
        hello.setFrom("zhangsan");
        mChatManager.sendMessage(hello);
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMContactManager contactManager() {
        return mContactManager;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }
}
