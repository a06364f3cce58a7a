// Stand-in for the Hyphenate chat SDK: a chat group.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String mGroupId;
    private final String mGroupName;
    private final String mDescription;
    private final String mOwner;
    private final List<String> mMembers;

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members) {
        mGroupId = groupId;
        mGroupName = groupName;
        mDescription = description;
        mOwner = owner;
        mMembers = new ArrayList<>(members);
    }

    List<String> members() {
        return mMembers;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getOwner() {
        return mOwner;
    }

    /** A copy of the members, the owner not included. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(mMembers);
    }

    /**
     * This is always empty in this stub, which has no admins; the SDK returns the group's admin
     * ids.
     */
    public List<String> getAdminList() {
        return new ArrayList<>();
    }
}
