/*
 * Tests the patient grouping screens, which keep their groups in the Hyphenate EMClient group
 * manager. It covers the grouped list, creating a group from a name dialog and a contact picker, a
 * group's patient grid, and the select-patient picker. The picker tests cover counting, select
 * all, deletion, and either creating a new group or adding to an existing one, then opening its
 * group chat. Group state is checked by reading groups back from EMClient after each action rather
 * than from the screens.
 */
package com.solnetro.doctor.patient;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.emchat.ECChatActivity;
import com.solnetro.doctor.ui.activity.emchat.GroupPickContactsActivity;
import com.solnetro.doctor.ui.activity.emchat.GroupsActivity;
import com.solnetro.doctor.ui.activity.patient.GroupPatientActivity;
import com.solnetro.doctor.ui.activity.patient.GroupPatientAddDeleteActivity;
import com.solnetro.doctor.ui.activity.patient.NewGroupPatientActivity;
import com.solnetro.doctor.ui.activity.patient.PatientInformationActivity;
import com.solnetro.doctor.ui.activity.patient.SelectPatientActivity;
import com.solnetro.doctor.ui.activity.patient.VisitPlanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupsTest extends PatientTestBase {

    /**
     * Waits until the list has exactly this many groups and the last group has two children, then
     * lays it out so its child views exist. At the start there is one group, "我的患者", holding
     * zhangsan and lisi.
     */
    private GroupPatientActivity openGroups(int groups) {
        GroupPatientActivity activity = launch(GroupPatientActivity.class);
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView1);
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == groups
                && list.getExpandableListAdapter().getChildrenCount(groups - 1) == 2);
        layout(activity);
        return activity;
    }

    /**
     * Returns the first group with this exact name, or null when none matches.
     */
    private EMGroup group(String name) {
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            if (group.getGroupName().equals(name)) {
                return group;
            }
        }
        return null;
    }

    @Test
    public void groupingCreatesAGroupFromPickedContacts() {
        GroupPatientActivity activity = openGroups(1);
        assertEquals("分组", title(activity));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView1);
        // The group header's texts come first, then its two patient rows.
        assertEquals(Arrays.asList("我的患者", "(2)", "管理 >", "zhangsan", "lisi"), texts(list));

        click(activity, R.id.rl_title);
        dialogType(R.id.et_add_tag, "心内科");
        dialogClick(R.id.tv_ok);
        // Confirming the name opens the contact picker with that name as "groupName".
        Intent pick = started(activity, GroupPickContactsActivity.class);
        assertEquals("心内科", pick.getStringExtra("groupName"));

        GroupPickContactsActivity picker = launch(pick, GroupPickContactsActivity.class);
        assertEquals("心内科", title(picker));
        ListView contacts = (ListView) picker.findViewById(R.id.lv_contacts);
        assertEquals(4, contacts.getCount());
        contacts.setItemChecked(0, true);
        // Rows 0 and 2 of the four contacts are zhangsan and wangwu, the members the saved result
        // must carry.
        contacts.setItemChecked(2, true);
        click(picker, R.id.tv_save);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertArrayEquals(new String[]{"zhangsan", "wangwu"}, result.getStringArrayExtra("newmembers"));

        // Feeding the picker's result back makes the grouping screen create the group and finish.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        waitFor(activity::isFinishing);
        assertEquals(Arrays.asList("zhangsan", "wangwu"), group("心内科").getMembers());

        ExpandableListView again = (ExpandableListView) openGroups(2).findViewById(R.id.expandableListView1);
        // Reopening waits for two groups. The last visible child is the new group's header with
        // its name and member count.
        assertEquals(Arrays.asList("心内科", "(2)"), texts(again.getChildAt(again.getChildCount() - 1)).subList(0, 2));
    }

    @Test
    public void anEmptyGroupNameIsRefused() {
        GroupPatientActivity activity = openGroups(1);
        click(activity, R.id.rl_title);
        dialogClick(R.id.tv_ok);
        // With no name typed, the alert shows the empty-name message and no picker starts.
        assertEquals("群组名称不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void groupRowOpensItsPatientsWhoseAddTileOpensThePickerAndPlanRowTheVisitPlans() {
        GroupPatientActivity activity = openGroups(1);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView1);
        // Child 1 is the first patient row under the group header and opens that patient. Child 0
        // is the header, and its arrow opens the group's grid.
        list.getChildAt(1).findViewById(R.id.rl_patient).performClick();
        started(activity, PatientInformationActivity.class);

        list.getChildAt(0).findViewById(R.id.rl_arrow_right).performClick();
        GroupPatientAddDeleteActivity grid = launch(started(activity, GroupPatientAddDeleteActivity.class),
                GroupPatientAddDeleteActivity.class);
        assertEquals("分组患者", title(grid));
        layout(grid);
        RecyclerView tiles = (RecyclerView) grid.findViewById(R.id.recy_add_edit_list);
        // Twelve tiles are laid out, starting with a patient tile and ending with the add tile at
        // index 11.
        assertEquals(12, tiles.getChildCount());
        assertEquals(Arrays.asList("李小红"), texts(tiles.getChildAt(0)));
        assertEquals(Arrays.asList("添加"), texts(tiles.getChildAt(11)));

        tiles.getChildAt(11).findViewById(R.id.img_add).performClick();
        Intent intent = started(grid, SelectPatientActivity.class);
        // The add tile opens the picker with fromId "1" and this group's id, which is how the
        // picker adds to an existing group.
        assertEquals("1", intent.getStringExtra("fromId"));
        assertEquals(group("我的患者").getGroupId(), intent.getStringExtra("groupId"));
        tapOpens(grid, R.id.rl_plan, VisitPlanActivity.class);
    }

    private SelectPatientActivity openPicker(Intent intent) {
        SelectPatientActivity activity = launch(intent, SelectPatientActivity.class);
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Waits for the four contacts, then lays out so each row is a child view the tests can
        // tap.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        layout(activity);
        return activity;
    }

    private void tapRow(SelectPatientActivity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(row).performClick();
        layout(activity);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SelectPatientActivity pickerForNewGroup() {
        NewGroupPatientActivity start = launch(NewGroupPatientActivity.class);
        assertEquals("群发通知", title(start));
        click(start, R.id.ll_add_group);
        Intent intent = started(start, SelectPatientActivity.class);
        assertEquals("0", intent.getStringExtra("fromId"));
        // A new group starts from fromId "0" and an empty groupId.
        assertEquals("", intent.getStringExtra("groupId"));
        return openPicker(intent);
    }

    @Test
    public void selectingCountsRowsAndSelectAllToggles() {
        SelectPatientActivity activity = pickerForNewGroup();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("lisi", "wangwu", "zhangsan", "zhaoliu"),
                Arrays.asList(texts(rows.getChildAt(0)).get(0), texts(rows.getChildAt(1)).get(0),
                        texts(rows.getChildAt(2)).get(0), texts(rows.getChildAt(3)).get(0)));
        Button delete = (Button) activity.findViewById(R.id.btn_delete);

        tapRow(activity, 1);
        assertEquals("1", text(activity, R.id.tv_select_num));
        // The delete button is enabled exactly while the counter is above zero.
        assertTrue(delete.isEnabled());
        tapRow(activity, 1);
        assertEquals("0", text(activity, R.id.tv_select_num));
        assertFalse(delete.isEnabled());

        click(activity, R.id.select_all);
        // Select all marks all four rows and flips its label; pressing it again clears the
        // selection and restores the label.
        assertEquals("取消全选", text(activity, R.id.select_all));
        assertEquals("4", text(activity, R.id.tv_select_num));
        assertTrue(delete.isEnabled());
        click(activity, R.id.select_all);
        assertEquals("全选", text(activity, R.id.select_all));
        assertEquals("0", text(activity, R.id.tv_select_num));
        assertFalse(delete.isEnabled());

        for (int i = 0; i < 4; i++) {
            tapRow(activity, i);
        }
        // Selecting all four rows one by one also flips the label, and clearing one of them
        // restores it with a count of 3.
        assertEquals("取消全选", text(activity, R.id.select_all));
        tapRow(activity, 2);
        assertEquals("全选", text(activity, R.id.select_all));
        assertEquals("3", text(activity, R.id.tv_select_num));
    }

    @Test
    public void deletingSelectedRowsAsksFirstAndDropsThemFromTheGroup() {
        SelectPatientActivity activity = pickerForNewGroup();
        tapRow(activity, 0);
        tapRow(activity, 3);
        click(activity, R.id.btn_delete);
        // The confirm dialog names the number of selected rows, here 2.
        assertEquals("删除后不可恢复，是否删除这2个条目？", ((TextView) dialog().findViewById(R.id.tv_msg)).getText().toString());
        dialogClick(R.id.btn_cancle);
        // Cancel leaves all four rows in place.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        click(activity, R.id.btn_delete);
        dialogClick(R.id.btn_sure);
        layout(activity);
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Confirming removes lisi and zhaoliu, resets the counter to 0 and disables delete.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("wangwu", "zhangsan"),
                Arrays.asList(texts(rows.getChildAt(0)).get(0), texts(rows.getChildAt(1)).get(0)));
        assertEquals("0", text(activity, R.id.tv_select_num));
        assertFalse(activity.findViewById(R.id.btn_delete).isEnabled());

        tapRow(activity, 0);
        tapRow(activity, 1);
        click(activity, R.id.tv_goto);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Going with the two remaining rows creates the group "群组" with exactly those members.
        assertEquals(Arrays.asList("wangwu", "zhangsan"), group("群组").getMembers());
    }

    @Test
    public void goingWithANewGroupCreatesItAndOpensItsChat() {
        SelectPatientActivity activity = pickerForNewGroup();
        tapRow(activity, 0);
        tapRow(activity, 3);
        click(activity, R.id.tv_goto);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = started(activity, ECChatActivity.class);
        EMGroup group = group("群组");
        // Rows 0 and 3 are lisi and zhaoliu, so they become the new group's members.
        assertEquals(Arrays.asList("lisi", "zhaoliu"), group.getMembers());
        assertEquals(2, intent.getIntExtra("chatType", 0));
        // The chat intent carries chatType 2 and the new group's id as "userId", and the chat
        // titles itself with the group name.
        assertEquals(group.getGroupId(), intent.getStringExtra("userId"));
        assertEquals("群组", title(launch(intent, ECChatActivity.class)));

        SelectPatientActivity again = pickerForNewGroup();
        tapRow(again, 1);
        click(again, R.id.tv_goto);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        // A second new group is created as well, and the chat opens for the last group in the
        // manager's list. Only one screen starts.
        assertEquals(groups.get(groups.size() - 1).getGroupId(), started(again, ECChatActivity.class).getStringExtra("userId"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void goingWithAnExistingGroupAddsTheMembers() {
        final EMGroup group = group("我的患者");
        SelectPatientActivity activity = openPicker(new Intent(app, SelectPatientActivity.class)
                .putExtra("fromId", "1").putExtra("groupId", group.getGroupId()));
        tapRow(activity, 1);
        click(activity, R.id.tv_goto);
        // Row 1 of an existing group's picker is wangwu, who is appended as the third member.
        waitFor(() -> group.getMembers().size() == 3);
        assertEquals(Arrays.asList("zhangsan", "lisi", "wangwu"), group.getMembers());
        // No new group is made, and no screen opens.
        assertEquals(1, EMClient.getInstance().groupManager().getAllGroups().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void groupMessageListsTheGroupsWhichOpenTheirChat() {
        NewGroupPatientActivity start = launch(NewGroupPatientActivity.class);
        click(start, R.id.tv_new_group);
        GroupsActivity groups = launch(started(start, GroupsActivity.class), GroupsActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.lv_groups);
        assertEquals(1, list.getCount());
        assertEquals("我的患者", list.getAdapter().getItem(0));
        // Tapping the only listed group opens its chat with chatType 2 and the group's id.
        list.performItemClick(null, 0, 0);
        Intent chat = started(groups, ECChatActivity.class);
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group("我的患者").getGroupId(), chat.getStringExtra("userId"));
    }
}
