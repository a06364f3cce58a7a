/*
 * Tests the follow-up questions list and the notices list: paging, a question row opening its
 * chat, and load-more offline, after a failed page, after the last page and after a refresh. An
 * OkHttp interceptor wraps the shared client to record each request's "number" parameter and to
 * inject faults chosen by fault[0]. Value 1 throws once and then drops to 0, value 0 passes
 * requests on, and value 2 answers every request with a refusal body of code "1".
 */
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
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsAndNoticesTest extends OrderTestBase {

    @Test
    public void followUpQuestionsPageAndARowOpensItsChat() throws Exception {
        DoctorQuestionActivity a = fromHome(R.id.tv_home_question, DoctorQuestionActivity.class);
        RecyclerView rv = rows(a.findViewById(R.id.rv_content), 10);
        String state = ((TextView) row(rv, 0, R.id.tv_state)).getText().toString();
        // A question row's state is one of two labels, and its commit text begins with the reply
        // prefix.
        assertEquals(true, state.equals("未回复") || state.equals("已回复"));
        assertEquals(true, ((TextView) row(rv, 0, R.id.tv_commit)).getText().toString().startsWith("回复："));
        ((RefreshLoadmoreLayout) a.findViewById(R.id.fragment_home_swiperefresh)).startLoadMore();
        idleFor(600);
        rv = rows(rv, 11);

        row(rv, 10, R.id.rl).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        // A question row opens the chat with orderType "0" and the row's own patient name.
        assertEquals("0", chat.getStringExtra("orderType"));
        assertEquals(((TextView) row(rv, 10, R.id.tv_patient_name)).getText().toString(), chat.getStringExtra("patientName"));
    }

    @Test
    public void loadMoreEndsOfflineRetriesAFailedPageAndStopsAfterTheLast() throws Exception {
        DoctorQuestionActivity a = fromHome(R.id.tv_home_question, DoctorQuestionActivity.class);
        RecyclerView rv = rows(a.findViewById(R.id.rv_content), 10);
        RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) a.findViewById(R.id.fragment_home_swiperefresh);
        setOnline(false);
        layout.startLoadMore();
        idleFor(600);
        // Offline, load-more shows the network toast and stops loading.
        waitForToast("网络不给力,请检查网络设置!");
        assertFalse(layout.isLoadingMore());
        setOnline(true);

        // the connection drops once, then the server refuses a reload
        int[] fault = {1};
        List<String> pages = new CopyOnWriteArrayList<>();
        // Built from the current client, so its existing settings stay and every later request
        // passes through this interceptor.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            pages.add(chain.request().url().queryParameter("number"));
            if (fault[0] == 1) {
                fault[0] = 0;
                throw new IOException("connection reset");
            }
            return fault[0] == 0 ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"1\",\"success\":false}")).build();
        }).build());
        layout.startLoadMore();
        idleFor(600);
        // The thrown IOException ends this load-more with the server-error toast.
        waitForToast("服务器异常，请稍后重试!");
        layout.startLoadMore();
        idleFor(600);
        // The retry reaches the 11th row.
        rows(rv, 11);
        layout.startLoadMore();
        idleFor(600);
        waitForRequests();
        // The failed request and its retry both asked for number "1", and the load-more after the
        // last page sent nothing.
        assertEquals(Arrays.asList("1", "1"), pages);

        fault[0] = 2;
        layout.startRefresh();
        idleFor(1100);
        waitForRequests();
        layout.startLoadMore();
        idleFor(600);
        // A refresh while the server refuses, followed by a load-more, adds just one recorded
        // request, for number "0".
        assertEquals(Arrays.asList("1", "1", "0"), pages);
    }

    @Test
    public void noticesRefreshAndPage() throws Exception {
        MessageActivity a = fromHome(R.id.tv_home_message, MessageActivity.class);
        MsgFragment first = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Keeps the first MsgFragment the manager lists, which is the fragment the tests page
            // through.
            if (f instanceof MsgFragment && first == null) {
                first = (MsgFragment) f;
            }
        }
        RecyclerView rv = rows(first.mRootView.findViewById(R.id.recyclerview_fragment_order), 10);
        assertEquals("订单号：DD2026120060001", ((TextView) row(rv, 0, R.id.tv_message_desc)).getText().toString());
        RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) first.mRootView.findViewById(R.id.fragment_order_swiperefresh);
        layout.startLoadMore();
        idleFor(600);
        // The notices' second page adds two rows (10 to 12), and the refresh drops back to the
        // first ten.
        rows(rv, 12);
        layout.startRefresh();
        idleFor(1100);
        rows(rv, 10);
        click(a, R.id.tv2);
        // Tapping the second tab moves the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
    }
}
