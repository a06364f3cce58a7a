/*
 * Tests the patient-management screen reached from the home page, and the one-to-one chat it
 * opens. open() signs in and navigates through fromHome. It then polls until the expandable list
 * has an adapter whose group 0 holds two children, because that data arrives asynchronously, and
 * lays the screen out so that rows exist. The chat test launches the chat screen directly with the
 * same two extras that the member tap is checked to put on its intent.
 */
package com.solnetro.doctor.patient;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.emchat.ECChatActivity;
import com.solnetro.doctor.ui.activity.patient.AddPatientActivity;
import com.solnetro.doctor.ui.activity.patient.GroupPatientActivity;
import com.solnetro.doctor.ui.activity.patient.NewGroupPatientActivity;
import com.solnetro.doctor.ui.activity.patient.PatientControlActivity;
import com.solnetro.doctor.ui.activity.patient.VisitTimeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PatientControlTest extends PatientTestBase {

    private PatientControlActivity open() throws Exception {
        PatientControlActivity activity = fromHome();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.patient_expandablelist);
        // The null check comes first because the adapter is only set once the group data has
        // loaded. Polling avoids asserting on a list that has not been filled yet.
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        layout(activity);
        return activity;
    }

    @Test
    public void showsGroupsWithMembersAndOpensAMembersChat() throws Exception {
        PatientControlActivity activity = open();
        assertEquals("患者管理", title(activity));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.patient_expandablelist);
        assertTrue(list.isGroupExpanded(0));
        // header, the group "我的患者" with its count and its two members
        assertEquals(Arrays.asList("我的患者", "我的患者", "2", "zhangsan", "lisi"), texts(list));

        // Child 0 is the header and child 1 the group row, so child 2 is the first member. Its
        // rl_patient row starts the chat with that member's id.
        list.getChildAt(2).findViewById(R.id.rl_patient).performClick();
        Intent intent = started(activity, ECChatActivity.class);
        assertEquals("zhangsan", intent.getStringExtra("userId"));
        assertEquals(EMMessage.ChatType.Chat, intent.getSerializableExtra("chatType"));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        PatientControlActivity activity = open();
        // Each tapOpens pops exactly one started intent, so these entries are checked one tap at a
        // time, in order.
        tapOpens(activity, R.id.ll_visit, VisitTimeActivity.class);
        tapOpens(activity, R.id.ll_patient, AddPatientActivity.class);
        tapOpens(activity, R.id.ll_send_msg_group, NewGroupPatientActivity.class);
        tapOpens(activity, R.id.ll_grouping, GroupPatientActivity.class);
    }

    @Test
    public void chatListsTheConversationAndSendsAText() {
        // Mirrors the intent built by the member tap: "userId" names the peer and "chatType" is
        // the serialized ChatType.
        Intent intent = new Intent(app, ECChatActivity.class).putExtra("userId", "zhangsan")
                .putExtra("chatType", EMMessage.ChatType.Chat);
        ECChatActivity chat = launch(intent, ECChatActivity.class);
        assertEquals("zhangsan", title(chat));
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        // Adapter items are plain strings of the form sender, full-width colon, text. The
        // conversation already holds one incoming message.
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("zhangsan：医生您好", messages.getAdapter().getItem(0));

        type(chat, R.id.et_chat_content, "请按时服药");
        // Sending appends the doctor's message as item 1 and empties the input field.
        click(chat, R.id.tv_chat_send);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("doctor：请按时服药", messages.getAdapter().getItem(1));
        assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.et_chat_content)).getText().toString());
    }
}
