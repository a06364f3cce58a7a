// Stand-in for the Hyphenate chat SDK: the groups, kept in memory in creation order.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private final Map<String, EMGroup> mGroups = new LinkedHashMap<>();
    private final String mOwner;
    private int mNextId = 100001;

    EMGroupManager(String owner) {
        mOwner = owner;
    }

    synchronized EMGroup add(String name, String desc, String owner, String[] members) {
        EMGroup group = new EMGroup(String.valueOf(mNextId++), name, desc, owner, Arrays.asList(members));
        mGroups.put(group.getGroupId(), group);
        return group;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return mGroups.get(groupId);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(mGroups.values());
    }

    public synchronized EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize)
            throws HyphenateException {
        List<String> members = find(groupId).members();
        int start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int end = Math.min(members.size(), start + pageSize);
        return new EMCursorResult<>(new ArrayList<>(members.subList(start, end)),
                end < members.size() ? String.valueOf(end) : "");
    }

    /**
     * The reason and options are ignored, so maxUsers and invite confirmation have no effect, and
     * no permission is checked; the SDK sends all of them to its server.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        return add(groupName, desc, mOwner, allMembers);
    }

    public synchronized void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        List<String> members = find(groupId).members();
        for (String name : newmembers) {
            if (!members.contains(name)) {
                members.add(name);
            }
        }
    }

    private EMGroup find(String groupId) throws HyphenateException {
        EMGroup group = mGroups.get(groupId);
        if (group == null) {
            throw new HyphenateException("group not exist");
        }
        return group;
    }
}
