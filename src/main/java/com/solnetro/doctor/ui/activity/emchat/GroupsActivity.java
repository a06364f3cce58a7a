/*
 * Lists the groups the SDK returns by name and opens ECChatActivity in group mode for a tapped
 * row. The EMGroup list is captured as final by the click listener, so a row position maps
 * straight to a group; it is read once here and not refreshed while the screen is open.
 */
package com.solnetro.doctor.ui.activity.emchat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat groups; a group opens its chat.
 */
public class GroupsActivity extends SolneTroBaseActivity {

    private ListView mLvGroups;

    @Override
    protected int setRootViews() {
        return R.layout.activity_groups;
    }

    @Override
    protected void initViews() {
        mLvGroups = (ListView) findViewById(R.id.lv_groups);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("群组");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        final List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        List<String> names = new ArrayList<>();
        // names is filled in the same order as groups, which keeps row n on screen tied to
        // groups.get(n).
        for (EMGroup group : groups) {
            names.add(group.getGroupName());
        }
        mLvGroups.setAdapter(new ArrayAdapter<>(this, R.layout.item_chat_message, names));
        mLvGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // chatType 2 is one of the values ECChatActivity treats as a group chat, and the
                // group id, not its name, goes in "userId" as the conversation id.
                startActivity(new Intent(GroupsActivity.this, ECChatActivity.class)
                        .putExtra("chatType", 2).putExtra("userId", groups.get(position).getGroupId()));
            }
        });
    }
}
