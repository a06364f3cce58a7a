package com.solnetro.doctor.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;
import com.solnetro.doctor.ui.activity.msg.MessageActivity;
import com.solnetro.doctor.ui.activity.order.DoctorQuestionActivity;
import com.solnetro.doctor.ui.fragment.msg.MsgFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsAndNoticesTest extends OrderTestBase {

    @Test
    public void followUpQuestionsPageAndARowOpensItsChat() throws Exception {
        DoctorQuestionActivity a = fromHome(R.id.tv_home_question, DoctorQuestionActivity.class);
        RecyclerView rv = rows(a.findViewById(R.id.rv_content), 10);
        String state = ((TextView) row(rv, 0, R.id.tv_state)).getText().toString();
        assertEquals(true, state.equals("未回复") || state.equals("已回复"));
        assertEquals(true, ((TextView) row(rv, 0, R.id.tv_commit)).getText().toString().startsWith("回复："));
        ((RefreshLoadmoreLayout) a.findViewById(R.id.fragment_home_swiperefresh)).startLoadMore();
        idleFor(600);
        rv = rows(rv, 11);

        row(rv, 10, R.id.rl).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("0", chat.getStringExtra("orderType"));
        assertEquals(((TextView) row(rv, 10, R.id.tv_patient_name)).getText().toString(), chat.getStringExtra("patientName"));
    }

    @Test
    public void noticesRefreshAndPage() throws Exception {
        MessageActivity a = fromHome(R.id.tv_home_message, MessageActivity.class);
        MsgFragment first = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment && first == null) {
                first = (MsgFragment) f;
            }
        }
        RecyclerView rv = rows(first.mRootView.findViewById(R.id.recyclerview_fragment_order), 10);
        assertEquals("订单号：DD2026120060001", ((TextView) row(rv, 0, R.id.tv_message_desc)).getText().toString());
        RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) first.mRootView.findViewById(R.id.fragment_order_swiperefresh);
        layout.startLoadMore();
        idleFor(600);
        rows(rv, 12);
        layout.startRefresh();
        idleFor(1100);
        rows(rv, 10);
        click(a, R.id.tv2);
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
    }
}
