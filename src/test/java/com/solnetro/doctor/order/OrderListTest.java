/*
 * Tests the order list screen and its four tab fragments. It covers paging by load-more and
 * refresh, switching from phone to text orders through the title popup, which screen a row opens
 * for each order type and state, and how lists reload after pause and resume, recreation, no
 * network and a failed page. phoneOrders() keeps the activity's controller so a test can pause,
 * resume or recreate it. Between pagesOn calls, posted server actions move orders from one tab to
 * the next. pagesOn then runs the same load-more sequence on a list whose expected total it is
 * given.
 */
package com.solnetro.doctor.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;
import com.solnetro.doctor.ui.activity.order.DoctorEditOrderDetailActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderDetailActivity;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderFinishFragment;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderWaitCallFragment;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderWaitRepeatFragment;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderWaitWriteFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends OrderTestBase {

    private DoctorOrderActivity open(String type) throws Exception {
        // Type "1" taps the phone tile and any other value taps the text tile; the tests pass "3"
        // for text orders.
        return fromHome("1".equals(type) ? R.id.tv_home_phone : R.id.tv_home_graphic, DoctorOrderActivity.class);
    }

    private String text(DoctorOrderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneOrdersListPagesAndPopupSwitchesToTextOrders() throws Exception {
        DoctorOrderActivity a = open("1");
        assertEquals("电话速诊", text(a, R.id.tv_title));
        // The phone screen shows four tab labels, read here as one joined string.
        assertEquals("待接诊待回电待填写已完成", text(a, R.id.tv1) + text(a, R.id.tv2) + text(a, R.id.tv3) + text(a, R.id.tv4));
        DoctorOrderWaitRepeatFragment waiting = fragment(a, DoctorOrderWaitRepeatFragment.class);
        RecyclerView rv = rows(waiting.mRootView.findViewById(R.id.rv_content), 10);
        assertEquals("去接诊", ((TextView) row(rv, 0, R.id.tv_commit)).getText().toString());

        ((RefreshLoadmoreLayout) waiting.mRootView.findViewById(R.id.fragment_home_swiperefresh)).startLoadMore();
        // Advances the main looper 600 ms before rows waits for the new count; the refresh below
        // is given 1100 ms.
        idleFor(600);
        rows(rv, 11);
        ((RefreshLoadmoreLayout) waiting.mRootView.findViewById(R.id.fragment_home_swiperefresh)).startRefresh();
        idleFor(1100);
        rows(rv, 10);

        click(a, R.id.tv_title);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup's third option switches the same screen to text orders. The title changes,
        // three tabs remain, and the fourth is hidden.
        popup.getContentView().findViewById(R.id.tv_reason3).performClick();
        assertEquals("图文速诊", text(a, R.id.tv_title));
        assertEquals("待接诊待回复已完成", text(a, R.id.tv1) + text(a, R.id.tv2) + text(a, R.id.tv3));
        assertEquals(View.GONE, a.findViewById(R.id.tv4).getVisibility());
        DoctorOrderWaitRepeatFragment grab = fragment(a, DoctorOrderWaitRepeatFragment.class);
        RecyclerView grabs = rows(grab.mRootView.findViewById(R.id.rv_content), 3);
        assertEquals("待抢单", ((TextView) row(grabs, 0, R.id.tv_state)).getText().toString());
        row(grabs, 0, R.id.rl).performClick();
        // The first waiting text row is the ungrabbed order 5016, and tapping it opens its detail.
        assertEquals("5016", next(a, DoctorOrderDetailActivity.class).getIntent().getStringExtra("orderId"));
    }

    /**
     * Taps the row's clickable area and takes the started intent off the queue, so each call sees
     * only its own tap.
     */
    private Intent opened(DoctorOrderActivity a, RecyclerView rv, int position) {
        row(rv, position, R.id.rl).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowOpensDetailAdviceOrChatByTypeAndState() throws Exception {
        DoctorOrderActivity a = open("1");
        RecyclerView callBack = rows(fragment(a, DoctorOrderWaitCallFragment.class).mRootView.findViewById(R.id.rv_content), 1);
        assertEquals("待回电", ((TextView) row(callBack, 0, R.id.tv_state)).getText().toString());
        Intent intent = opened(a, callBack, 0);
        assertEquals(DoctorEditOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The phone call-back row opens the advice screen for order 5012, and a finished phone row
        // opens the same screen.
        assertEquals("5012", intent.getStringExtra("orderId"));
        RecyclerView done = rows(fragment(a, DoctorOrderFinishFragment.class).mRootView.findViewById(R.id.rv_content), 4);
        assertEquals("急性上呼吸道感染", ((TextView) row(done, 0, R.id.tv_primay_zd)).getText().toString());
        assertEquals(DoctorEditOrderDetailActivity.class.getName(), opened(a, done, 0).getComponent().getClassName());

        DoctorOrderActivity text = open("3");
        RecyclerView mine = rows(fragment(text, DoctorOrderWaitRepeatFragment.class).mRootView.findViewById(R.id.rv_content), 3);
        String states = "";
        for (int i = 0; i < 3; i++) {
            states += ((TextView) row(mine, i, R.id.tv_state)).getText().toString();
        }
        // Counts labels by splitting with limit -1, which keeps trailing empty pieces: "待抢单待抢单待接诊"
        // splits into three pieces, giving 2.
        assertEquals(2, states.split("待抢单", -1).length - 1);
        assertEquals(1, states.split("待接诊", -1).length - 1);
        RecyclerView replying = rows(fragment(text, DoctorOrderWaitCallFragment.class).mRootView.findViewById(R.id.rv_content), 1);
        intent = opened(text, replying, 0);
        assertEquals(ChatListActivity.class.getName(), intent.getComponent().getClassName());
        // A text order awaiting reply opens the chat for the order number the chat tests use, with
        // no orderStatus extra.
        assertEquals("DD2026120040019", intent.getStringExtra("orderNum"));
        assertEquals(null, intent.getStringExtra("orderStatus"));
        RecyclerView finished = rows(fragment(text, DoctorOrderFinishFragment.class).mRootView.findViewById(R.id.rv_content), 3);
        intent = opened(text, finished, 0);
        assertEquals(ChatListActivity.class.getName(), intent.getComponent().getClassName());
        // A finished text row opens the chat with orderStatus "4" and businessStatus "2" attached.
        assertEquals("4", intent.getStringExtra("orderStatus"));
        assertEquals("2", intent.getStringExtra("businessStatus"));
    }

    /** Signs in and starts the phone orders screen from the home tab, keeping its controller. */
    private ActivityController<DoctorOrderActivity> phoneOrders() throws Exception {
        logIn("13800000001");
        startMain();
        click(main, R.id.tv_home_phone);
        // Builds the activity from the intent main started, instead of using next(), so the test
        // keeps the controller for pause, resume and recreate.
        ActivityController<DoctorOrderActivity> phone = Robolectric.buildActivity(DoctorOrderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Lets each tab's first load finish before the test counts rows.
        waitForRequests();
        return phone;
    }

    private RecyclerView list(DoctorOrderActivity a, Class<? extends SolneTroBaseFragment> cls) {
        return fragment(a, cls).mRootView.findViewById(R.id.rv_content);
    }

    /** The four lists hold the phone orders: 11 waiting, 1 to call back, 1 to write, 4 finished. */
    private void assertPhoneOrders(DoctorOrderActivity a) {
        // The waiting tab holds 11 orders, but only its first page of ten is loaded here.
        assertEquals(10, list(a, DoctorOrderWaitRepeatFragment.class).getAdapter().getItemCount());
        assertEquals(1, list(a, DoctorOrderWaitCallFragment.class).getAdapter().getItemCount());
        RecyclerView write = rows(list(a, DoctorOrderWaitWriteFragment.class), 1);
        assertEquals("马晨曦", ((TextView) row(write, 0, R.id.tv_patient_name)).getText().toString());
        RecyclerView done = rows(list(a, DoctorOrderFinishFragment.class), 4);
        assertEquals("刘浩然", ((TextView) row(done, 0, R.id.tv_patient_name)).getText().toString());
    }

    @Test
    public void phoneOrdersKeepTheirTypeBesideTheAppointmentOrdersAndWhenRecreated() throws Exception {
        ActivityController<DoctorOrderActivity> phone = phoneOrders();
        // Opens the appointment orders as a second instance of the same activity beside the phone
        // one.
        click(main, R.id.tv_home_appoint);
        next(main, DoctorOrderActivity.class);
        waitForRequests();

        // back on the phone orders, each list loads again
        phone.pause().resume();
        waitForRequests();
        assertPhoneOrders(phone.get());
        phone.recreate();
        waitForRequests();
        assertPhoneOrders(phone.get());
    }

    @Test
    public void eachListPagesOnAfterNoNetworkAFailedPageAndLeaving() throws Exception {
        ActivityController<DoctorOrderActivity> phone = phoneOrders();
        // Each step moves orders on, so the totals grow: 11 waiting, then 1 + 11 = 12 to call
        // back, then 13 to write, then 4 + 13 = 17 finished.
        pagesOn(phone, DoctorOrderWaitRepeatFragment.class, 11);
        // the doctor accepts the waiting orders, calls the patients, then writes each advice
        for (int id = 5001; id <= 5011; id++) {
            order("/service/order/receipt/orders", id, "");
        }
        pagesOn(phone, DoctorOrderWaitCallFragment.class, 12);
        for (int id = 5001; id <= 5013; id++) {
            order("/service/order/touchParents", id, "");
        }
        pagesOn(phone, DoctorOrderWaitWriteFragment.class, 13);
        for (int id = 5001; id <= 5013; id++) {
            order("/service/order/save/advice", id, ",\"advice\":\"多喝水，注意休息，按时服药，三天后复诊，如有发热请及时就医。\",\"tags\":\"感冒\"");
        }
        pagesOn(phone, DoctorOrderFinishFragment.class, 17);
    }

    private void order(String path, int id, String fields) throws Exception {
        // fields must begin with a comma, as it is appended after the orderId. A reply code other
        // than "0" fails the test at that order.
        assertEquals("0", post(path, "{\"orderId\":\"" + id + "\"" + fields + "}", token).get("code").getAsString());
    }

    /**
     * Comes back to the screen, then on this list of total orders (11 to 20): a load-more without
     * network, one that the server fails and one that works; then the screen is left and comes back,
     * and the list pages on from its first page.
     */
    private void pagesOn(ActivityController<DoctorOrderActivity> phone, Class<? extends SolneTroBaseFragment> cls,
                         int total) {
        phone.pause().resume();
        waitForRequests();
        RecyclerView list = list(phone.get(), cls);
        RefreshLoadmoreLayout layout = fragment(phone.get(), cls).mRootView.findViewById(R.id.fragment_home_swiperefresh);
        // Every total lies between 11 and 20, so the first page is full and one more page ends the
        // list.
        assertEquals(10, list.getAdapter().getItemCount());

        setOnline(false);
        loadMore(layout);
        // Offline, the load-more ends at once without adding rows.
        assertFalse(layout.isLoadingMore());
        setOnline(true);

        StandInServer.down(true);
        loadMore(layout);
        // A load-more while the server is down fails. The one after it must still reach total, so
        // the failed page was retried, not skipped.
        StandInServer.down(false);
        loadMore(layout);
        assertEquals(total, list.getAdapter().getItemCount());
        AtomicInteger sent = countRequests();
        loadMore(layout);
        // After the last page a further load-more sends no request at all.
        assertEquals(0, sent.get());

        phone.pause().resume();
        waitForRequests();
        // Pausing and resuming reloads only the first page, and a single load-more then reaches
        // the total again, so the page counter was reset.
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(layout);
        assertEquals(total, list.getAdapter().getItemCount());
    }

    private void loadMore(RefreshLoadmoreLayout layout) {
        // The 600 ms idle lets the layout start the request, and waitForRequests lets its response
        // land before counts are read.
        layout.startLoadMore();
        idleFor(600);
        waitForRequests();
    }
}
