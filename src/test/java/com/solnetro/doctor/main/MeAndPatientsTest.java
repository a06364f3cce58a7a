/*
 * Drives MainActivity's patients tab (rd_order) and Me tab (rd_me) against the test server,
 * checking what each tab shows and which screen each row starts. Most tests log in a seeded
 * doctor, start the tabs through the launcher with startMain, click a tab radio button and then
 * poll with waitFor, because the tab's data arrives from the server asynchronously. Between steps,
 * server state is changed through StandInServer and MainRoutes. The screens are made to reload by
 * load-more, by refresh, or by a pause and resume of the controller that startMain keeps.
 */
package com.solnetro.doctor.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.set.NewSettingActivity;
import com.solnetro.doctor.ui.activity.user.DoctorAuthActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.DoctorEvaluateActivity;
import com.solnetro.doctor.ui.activity.user.DoctorIncomeActivity;
import com.solnetro.doctor.ui.activity.user.DoctorRecordActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.ui.activity.user.PatientManagerDetailActivity;
import com.solnetro.doctor.ui.activity.user.PersonInfoActivity;
import com.solnetro.doctor.ui.dialog.CommonHintCancelOkDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.MainRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeAndPatientsTest extends MainTestBase {

    @Test
    public void patientsTabListsRefreshesLoadsMoreAndOpensARow() throws Exception {
        RecyclerView list = openPatientsTab();
        // rl_three is the empty view, and it stays hidden while the first page of ten patients is
        // shown.
        assertEquals(View.GONE, main.findViewById(R.id.rl_three).getVisibility());

        RefreshLoadmoreLayout refresh = main.findViewById(R.id.fragment_home_swiperefresh);
        // The first page holds ten rows, and load-more appends a second page that holds two for
        // this doctor, giving 12. The 600 ms idle lets the layout's delayed load-more work run
        // before waitFor polls.
        refresh.startLoadMore();
        idleFor(600);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Refresh reloads page one in place of both pages, so the count goes from 12 back to 10.
        // Its delay needs the longer 1100 ms idle.
        refresh.startRefresh();
        idleFor(1100);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The list has no view holders until it is measured and laid out. A 720 by 1280 pass binds
        // at least the first row, so findViewHolderForAdapterPosition(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张伟", ((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());
        assertEquals("女", ((TextView) row.findViewById(R.id.tv_patient_sex)).getText().toString());
        // Clicking the row's rl area starts PatientManagerDetailActivity with that row's patient
        // id, which is 3001 for the first seeded patient.
        row.findViewById(R.id.rl).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientManagerDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3001", intent.getStringExtra("patientId"));
    }

    @Test
    public void patientsListLoadsMoreAfterNoNetworkAndAFailedPage() throws Exception {
        RecyclerView list = openPatientsTab();
        waitForRequests();
        RefreshLoadmoreLayout refresh = main.findViewById(R.id.fragment_home_swiperefresh);

        // While offline, load-more must not leave the layout in its loading-more state once the
        // delay has run.
        setOnline(false);
        refresh.startLoadMore();
        idleFor(600);
        assertFalse(refresh.isLoadingMore());
        setOnline(true);

        // With the server down, the page request fails. The list must still accept the next
        // load-more, which returns the two extra rows once the server is back, making 12.
        StandInServer.down(true);
        refresh.startLoadMore();
        idleFor(600);
        waitForRequests();
        StandInServer.down(false);
        refresh.startLoadMore();
        idleFor(600);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // With all 12 rows loaded there is no further page, so the counter taken here must stay at
        // zero through another load-more.
        AtomicInteger sent = countRequests();
        refresh.startLoadMore();
        idleFor(600);
        waitForRequests();
        assertEquals(0, sent.get());
    }

    @Test
    public void doctorWithoutPatientsSeesTheEmptyView() throws Exception {
        logIn("13800000002");
        // this doctor has no hospital yet, so the launcher would send him to sign-up: start the tabs directly
        main = launch(MainActivity.class);
        click(main, R.id.rd_order);
        // The empty view appears only after this doctor's empty patient list comes back, and the
        // adapter then holds zero rows.
        waitFor(() -> main.findViewById(R.id.rl_three).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void expiredSessionOnThePatientsTabClosesTheTabs() throws Exception {
        // The server does not know no-such-token, so the patients request is rejected. The app
        // must finish the tabs and start LoginActivity.
        signedIn("no-such-token", "1001", "2001");
        startMain();
        click(main, R.id.rd_order);
        waitFor(() -> main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After a short idle, the rejection must not also show the generic server-error toast.
        idleFor(100);
        assertFalse(ShadowToast.showedToast("服务器异常，请稍后重试!"));
    }

    @Test
    public void meTabShowsTheDoctorAndEachRowOpensItsScreen() throws Exception {
        logIn("13800000001");
        startMain();
        click(main, R.id.rd_me);
        // Waiting on both the name and the WeChat label ensures the doctor's data has arrived
        // before the other fields are read.
        waitFor(() -> "王明".equals(text(R.id.tv_doctor_name)) && "未绑定".equals(text(R.id.tv_bind_wx)));
        assertEquals("主治医师", text(R.id.tv_doctor_title));
        assertEquals("北京协和医院", text(R.id.tv_company));
        // The certification row rl_two stays hidden for this doctor as seeded. The next test sets
        // states that make it visible.
        waitFor(() -> main.findViewById(R.id.rl_two).getVisibility() == View.GONE);

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so for
        // example rl_income opens DoctorIncomeActivity.
        int[] rows = {R.id.rl_one, R.id.rl_income, R.id.rl_mp, R.id.rl_record, R.id.rl_evaluation, R.id.rl_set};
        Class<?>[] screens = {PersonInfoActivity.class, DoctorIncomeActivity.class, DoctorCodeActivity.class,
                DoctorRecordActivity.class, DoctorEvaluateActivity.class, NewSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void certificationStateDecidesTheAuthRows() throws Exception {
        logIn("13800000001");
        startMain();
        click(main, R.id.rd_me);
        View auth = main.findViewById(R.id.rl_two);
        // labels is indexed by certification state: state 2 expects 审核中, state 3 expects 未通过, and
        // state 0 maps to null, so no label is checked. The loop never uses index 1.
        String[] labels = {null, null, "审核中", "未通过"};
        for (int state : new int[]{0, 2, 3}) {
            // Each round waits for the previous round's requests before changing the doctor's
            // certification on the server. It then pauses and resumes the activity so the Me tab
            // picks up the new state.
            waitForRequests();
            MainRoutes.certification("13800000001", state);
            controller.pause().resume();
            waitFor(() -> auth.getVisibility() == View.VISIBLE
                    && (labels[state] == null || labels[state].equals(text(R.id.tv_state))));
            // The auth row is disabled only while review is pending, which is state 2.
            assertEquals(state != 2, auth.isEnabled());

            ShadowToast.reset();
            // The doctor-code row depends on certification. While pending, it shows a waiting
            // toast and starts nothing. In states 0 and 3, it prompts for certification and opens
            // DoctorAuthActivity, as the auth row itself does.
            click(main, R.id.rl_mp);
            if (state == 2) {
                assertTrue(ShadowToast.showedToast("您的信息正在审核中"));
                assertNull(shadowOf(main).getNextStartedActivity());
            } else {
                assertTrue(ShadowToast.showedToast("请您提交医师认证资料进行资质审核"));
                assertEquals(DoctorAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
                click(main, R.id.rl_two);
                assertEquals(DoctorAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void unboundDoctorIsOfferedBindingThroughWeChat() throws Exception {
        logIn("13800000001");
        startMain();
        click(main, R.id.rd_me);
        // the layout's own text is 未绑定: wait for the doctor's data
        waitFor(() -> "王明".equals(text(R.id.tv_doctor_name)));
        assertEquals("未绑定", text(R.id.tv_bind_wx));
        // While unbound, the row offers binding. Confirming tries to hand off to WeChat, which is
        // absent here, so the dialog closes and the not-installed toast shows.
        click(main, R.id.rl_bind_wechat);
        CommonHintCancelOkDialog dialog = hintDialog();
        assertEquals("绑定微信", ((TextView) dialog.findViewById(R.id.tv_hint_dialog_check)).getText().toString());
        dialog.findViewById(R.id.dialog_posi_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("未安装微信应用或版本过低"));
    }

    @Test
    public void boundDoctorUnbindsAndTheMeTabRefreshes() throws Exception {
        logIn("13800000001");
        // the WeChat sign-in finished elsewhere: the server binds its code to this account
        assertEquals("0", post("/service/doctorbase/bindWechat", "{\"code\":\"wx-code\"}", token).get("code").getAsString());
        startMain();
        click(main, R.id.rd_me);
        waitFor(() -> "已绑定".equals(text(R.id.tv_bind_wx)));

        click(main, R.id.rl_bind_wechat);
        CommonHintCancelOkDialog dialog = hintDialog();
        assertEquals("解绑微信", ((TextView) dialog.findViewById(R.id.tv_hint_dialog_check)).getText().toString());
        // Cancel only closes the dialog and the label stays bound. The confirm in the second round
        // unbinds, and the tab then reloads to 未绑定.
        dialog.findViewById(R.id.tv_cancel_dialog_check).performClick();
        assertFalse(dialog.isShowing());

        click(main, R.id.rl_bind_wechat);
        hintDialog().findViewById(R.id.dialog_posi_btn).performClick();
        waitForToast("解绑成功");
        waitFor(() -> "未绑定".equals(text(R.id.tv_bind_wx)));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The confirm dialog shown last; the tab's loading dialog may show after it. */
    private static CommonHintCancelOkDialog hintDialog() {
        // Keeps the last CommonHintCancelOkDialog among all shown dialogs and skips dialogs of
        // other types. It returns null if none was shown.
        CommonHintCancelOkDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonHintCancelOkDialog) {
                found = (CommonHintCancelOkDialog) dialog;
            }
        }
        return found;
    }

    /** Logs in, opens the patients tab and waits for its first page of ten. */
    private RecyclerView openPatientsTab() throws Exception {
        logIn("13800000001");
        startMain();
        click(main, R.id.rd_order);
        RecyclerView list = main.findViewById(R.id.rv_content);
        // Ten is the first page size for this doctor's seeded patients.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }
}
