/*
 * Robolectric tests for the doctor's past-order records, the evaluations screen and a patient's
 * detail screen, run against seeded server data through the helpers of WalletTestBase. Each test
 * signs in, opens a screen and waits for its rows. It then drives the RefreshLoadmoreLayout with
 * startLoadMore or startRefresh and idles the main looper with after() so the layout's delayed
 * callbacks run. The paging checks rest on a first page of 10 rows: 11 orders arrive as 10 and
 * then 1. loadMoreOfflineThenFailedThenAgain is shared by the records and patient tests to walk
 * load-more through no network, a server failure and a retry.
 */
package com.solnetro.doctor.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.order.DoctorEditOrderDetailActivity;
import com.solnetro.doctor.ui.activity.user.DoctorEvaluateActivity;
import com.solnetro.doctor.ui.activity.user.DoctorRecordActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.ui.activity.user.PatientManagerDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's records, evaluations and a patient's detail, against the stand-in's seed for doctor
 * 1001: 11 finished orders; patient 3001 (张伟) with 11 visits, patient 3003 with none.
 */
public class RecordsTest extends WalletTestBase {

    @Test
    public void recordsListThePastOrdersRefreshAndPage() throws Exception {
        // Logs in through the server's login as doctor 1001, whose seed holds 11 finished orders.
        signIn("13800000001");
        DoctorRecordActivity records = fromMeTab(R.id.rl_record, DoctorRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_content);
        // Exactly 10 of the 11 orders means only the first page was loaded.
        waitForRows(list, 10);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已完成", text(row, R.id.tv_state));
        assertEquals("刘浩然", text(row, R.id.tv_patient_name));
        assertEquals("女", text(row, R.id.tv_patient_sex));
        assertEquals("+30.00", text(row, R.id.tv_patient_des));

        RefreshLoadmoreLayout layout = records.findViewById(R.id.fragment_home_swiperefresh);
        // startLoadMore schedules its work 500 ms ahead, and after(500) idles the looper that long
        // so the request is sent; waitForRows then polls for the reply.
        layout.startLoadMore();
        after(500);
        // 11 = 10 from the first page plus 1 from the second.
        waitForRows(list, 11);
        // Both pages are there: no page past the end is asked for.
        AtomicInteger sent = countRequests();
        layout.startLoadMore();
        after(500);
        // Lets any request already started finish before the count is read.
        waitForRequests();
        assertEquals(0, sent.get());
        // A refresh reloads from the first page, so the list drops back to 10 rows instead of
        // growing.
        layout.startRefresh();
        after(1000);
        waitForRows(list, 10);
    }

    @Test
    public void recordsLoadMoreOfflineOrFailedAsksForTheSamePageAgain() throws Exception {
        signIn("13800000001");
        // Launched directly; the signed-in state alone is enough for the list to load.
        DoctorRecordActivity records = launch(DoctorRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_content);
        waitForRows(list, 10);
        // 11 rows once the retried second page arrives.
        loadMoreOfflineThenFailedThenAgain(records.findViewById(R.id.fragment_home_swiperefresh), list, 11);
    }

    @Test
    public void recordsOfADoctorWithoutOrdersShowTheEmptyView() throws Exception {
        // Doctor 1002 has no orders, so the first reply is empty.
        signIn("13800000002");
        DoctorRecordActivity records = launch(DoctorRecordActivity.class);
        View empty = records.findViewById(R.id.rl_three);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recordsOfAnExpiredSessionGoToLogin() {
        // Stores a token the server does not know without logging in, so the list request is
        // answered as an expired session.
        signedIn("no-such-token", "1001", "2001");
        DoctorRecordActivity records = launch(DoctorRecordActivity.class);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(records).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        // The expired reply carried no list to page from.
        RefreshLoadmoreLayout layout = records.findViewById(R.id.fragment_home_swiperefresh);
        layout.startLoadMore();
        after(500);
        // The footer ended within 500 ms instead of staying in the loading state.
        assertFalse(layout.isLoadingMore());
    }

    @Test
    public void evaluationsOpenWithTheirHeaderRow() throws Exception {
        signIn("13800000001");
        DoctorEvaluateActivity evaluate = fromMeTab(R.id.rl_evaluation, DoctorEvaluateActivity.class);
        RecyclerView list = evaluate.findViewById(R.id.rv);
        // Only the header row is counted, and it is there without waiting for any reply.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void patientDetailShowsHeaderAndVisitsPagesAndOpensAnOrder() throws Exception {
        signIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rd_order);
        RecyclerView patients = main.findViewById(R.id.rv_content);
        waitFor(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() > 0);
        // The click is performed on the row's rl child view rather than on the itemView itself.
        patients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl).performClick();
        PatientManagerDetailActivity detail = next(main, PatientManagerDetailActivity.class);
        assertEquals("3001", detail.getIntent().getStringExtra("patientId"));
        RecyclerView list = detail.findViewById(R.id.rv_content);
        // 11 = the header row plus the 10 visits of the first page.
        waitForRows(list, 11);
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张伟", text(head, R.id.tv_patient_name));
        assertEquals("女", text(head, R.id.tv_patient_sex));
        assertEquals("25", text(head, R.id.tv_patient_age));
        // The header shows all 11 visits, while the list holds only 10 of them so far.
        assertEquals("11", text(head, R.id.tv_order_num));

        RefreshLoadmoreLayout layout = detail.findViewById(R.id.fragment_home_swiperefresh);
        layout.startLoadMore();
        after(500);
        // 12 = the header plus all 11 visits.
        waitForRows(list, 12);

        // Position 1 is the first visit below the header, and its click starts the order screen
        // with that order's id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(DoctorEditOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5028", order.getStringExtra("orderId"));
    }

    @Test
    public void patientWithoutVisitsShowsTheEmptyView() throws Exception {
        signIn("13800000001");
        PatientManagerDetailActivity detail = openPatient("3003");
        View empty = detail.findViewById(R.id.rl_three);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    /**
     * Load more ends its footer offline, does not crash after a load that brought no data, asks
     * again for a page that failed and for none past the last.
     */
    @Test
    public void patientDetailLoadMoreEndsOfflineRetriesAFailedPageAndStopsAtTheLast() throws Exception {
        signIn("13800000001");
        // Patient 3999 is not in the seed, so the first load brings no data.
        PatientManagerDetailActivity gone = openPatient("3999");
        // The first load must finish before load-more is tried on its empty result.
        waitForRequests();
        RefreshLoadmoreLayout goneLayout = gone.findViewById(R.id.fragment_home_swiperefresh);
        goneLayout.startLoadMore();
        after(500);
        assertFalse(goneLayout.isLoadingMore());

        PatientManagerDetailActivity detail = openPatient("3001");
        waitForRows(detail.findViewById(R.id.rv_content), 11);
        RefreshLoadmoreLayout layout = detail.findViewById(R.id.fragment_home_swiperefresh);
        // 12 = the header plus all 11 visits after the retried page.
        loadMoreOfflineThenFailedThenAgain(layout, detail.findViewById(R.id.rv_content), 12);
        AtomicInteger sent = countRequests();
        layout.startLoadMore();
        after(500);
        waitForRequests();
        // All 11 visits are shown, so one more load-more sends no request.
        assertEquals(0, sent.get());
    }

    /**
     * A load-more without network shows the toast and ends the footer; one that the server fails is
     * asked for again by the next, which brings the list to {@code rows}.
     */
    private void loadMoreOfflineThenFailedThenAgain(RefreshLoadmoreLayout layout, RecyclerView list, int rows) {
        // With the network off, load-more fails before any request is sent and shows the network
        // toast.
        setOnline(false);
        layout.startLoadMore();
        after(500);
        assertEquals("网络不给力,请检查网络设置!", ShadowToast.getTextOfLatestToast());
        assertFalse(layout.isLoadingMore());
        setOnline(true);

        // StandInServer.down(true) makes the server fail requests, so this load-more gets the
        // server-error toast.
        StandInServer.down(true);
        layout.startLoadMore();
        after(500);
        waitForToast("服务器异常，请稍后重试!");
        StandInServer.down(false);
        // The retry must ask for the same page that failed; if the page counter had moved on, rows
        // would be skipped and the count would never reach rows.
        layout.startLoadMore();
        after(500);
        waitForRows(list, rows);
    }

    /**
     * Opens the detail screen directly with the patientId extra, bypassing the patients list.
     */
    private PatientManagerDetailActivity openPatient(String id) {
        return launch(new Intent(app, PatientManagerDetailActivity.class).putExtra("patientId", id),
                PatientManagerDetailActivity.class);
    }

    /**
     * Casts to TextView, so the id must name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
