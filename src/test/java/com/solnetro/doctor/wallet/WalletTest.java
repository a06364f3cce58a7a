/*
 * Robolectric tests for the income screen, the withdrawal screen and the income/withdrawal
 * statement, checked against the seeded figures of doctor 1001 and the empty wallet of doctor
 * 1002. Screens are reached from the Me tab or launched with extras such as "balance" and
 * "fromactiviry". The tests read text straight from views and wait on lists and toasts. A
 * withdrawal test runs the full path: submit, toast, success screen, the statement's under-review
 * rows, and finally a fresh income balance. page() and list() locate a statement tab by its
 * fragment's "msgdata" argument, so the tests do not depend on the order of fragments.
 */
package com.solnetro.doctor.wallet;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yzc.lytlibrary.views.refreshandloadmore.RefreshLoadmoreLayout;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.CreditValueAdapter;
import com.solnetro.doctor.adapter.IncomeStatementAdapter;
import com.solnetro.doctor.ui.activity.user.DoctorDrawCashActivity;
import com.solnetro.doctor.ui.activity.user.DoctorDrawSuccessActivity;
import com.solnetro.doctor.ui.activity.user.DoctorIncomeActivity;
import com.solnetro.doctor.ui.activity.user.DoctorIncomeStatementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Income, withdrawal and the income/withdrawal statement, against the stand-in's seeded wallet of
 * doctor 1001: 13 booked and 3 unbooked income rows (790.00 in all, 60.00 of it yesterday), 350.00
 * withdrawn or under review, so 330.00 can be withdrawn.
 */
public class WalletTest extends WalletTestBase {

    /**
     * Waits for the balance to move off 0.00, which it shows until the reply arrives, so later
     * reads see the server's figures. A doctor whose balance is 0.00 would never pass this wait.
     */
    private DoctorIncomeActivity openIncome() {
        DoctorIncomeActivity income = fromMeTab(R.id.rl_income, DoctorIncomeActivity.class);
        TextView balance = income.findViewById(R.id.tv_balance);
        waitFor(() -> !"0.00".equals(balance.getText().toString()));
        return income;
    }

    @Test
    public void incomeShowsTheWalletAndLeadsToStatementAndWithdrawal() throws Exception {
        signIn("13800000001");
        DoctorIncomeActivity income = openIncome();
        assertEquals("330.00", text(income, R.id.tv_balance));
        assertEquals("790.00", text(income, R.id.tv_total_income));
        assertEquals("60.00", text(income, R.id.tv_yestoday_income));
        // Only the two-decimal format of tv_money is checked, not its value.
        assertTrue(text(income, R.id.tv_money).matches("\\d+\\.\\d\\d"));

        click(income, R.id.tv_statement);
        DoctorIncomeStatementActivity statement = next(income, DoctorIncomeStatementActivity.class);
        assertEquals("已入账", text(statement, R.id.tv1));
        assertEquals("未入账", text(statement, R.id.tv2));

        // next reads income's next started intent; the statement's intent was already taken above,
        // so this one is the withdrawal screen.
        click(income, R.id.tv_draw);
        DoctorDrawCashActivity draw = next(income, DoctorDrawCashActivity.class);
        assertEquals("330.00", text(draw, R.id.tv_balance));
        assertEquals("全提", text(draw, R.id.tv_draw_all));
    }

    @Test
    public void incomeWithoutSessionShowsTheServerMessage() {
        // An unknown token; the toast shows the message the server sent back.
        signedIn("stale", "1001", "2001");
        launch(DoctorIncomeActivity.class);
        waitForToast("登录已过期,请重新登录");
    }

    @Test
    public void withdrawalSucceedsAndIsListedUnderReview() throws Exception {
        signIn("13800000001");
        DoctorIncomeActivity income = openIncome();
        click(income, R.id.tv_draw);
        DoctorDrawCashActivity draw = next(income, DoctorDrawCashActivity.class);
        type(draw, R.id.et_draw_money, "100");
        assertTrue(draw.findViewById(R.id.tv_submit).isEnabled());
        click(draw, R.id.tv_submit);
        waitForToast("提现成功");
        DoctorDrawSuccessActivity success = next(draw, DoctorDrawSuccessActivity.class);
        click(success, R.id.tv_submit);
        // The success screen's button leads back to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        // The withdrawal screen is still there, and its record link opens the statement with the
        // withdrawn and under-review tabs.
        click(draw, R.id.tv_draw_record);
        DoctorIncomeStatementActivity statement = next(draw, DoctorIncomeStatementActivity.class);
        assertEquals("已提现", text(statement, R.id.tv1));
        assertEquals("审核中", text(statement, R.id.tv2));
        // Tab 1 is under review: the seeded row plus the new 100.00, making 2.
        RecyclerView review = list(statement, 1);
        waitForRows(review, 2);
        View first = review.findViewHolderForAdapterPosition(0).itemView;
        // The new withdrawal is listed first.
        assertEquals("-100.00", ((TextView) first.findViewById(R.id.tv_change_value)).getText().toString());
        waitForRows(list(statement, 0), 2);

        // 330.00 - 100.00 = 230.00, read from a freshly opened income screen.
        assertEquals("230.00", text(openIncome(), R.id.tv_balance));
    }

    @Test
    public void refusedWithdrawalShowsTheServerMessageAndStays() throws Exception {
        signIn("13800000001");
        // A balance handed on that is larger than the server's (e.g. a stale screen).
        DoctorDrawCashActivity draw = launch(new Intent(app, DoctorDrawCashActivity.class)
                .putExtra("balance", "1000"), DoctorDrawCashActivity.class);
        type(draw, R.id.et_draw_money, "500");
        click(draw, R.id.tv_submit);
        waitForToast("可提现余额不足");
        // Zero passes the screen's check (0 <= balance) and is refused by the server.
        type(draw, R.id.et_draw_money, "0");
        click(draw, R.id.tv_submit);
        waitForToast("提现金额须大于0元");
        // Neither refusal opened the success screen.
        assertNull(shadowOf(draw).getNextStartedActivity());
    }

    @Test
    public void amountIsCheckedAgainstTheBalanceHandedOn() {
        // No sign-in is needed, because every check here runs on the screen itself.
        DoctorDrawCashActivity draw = launch(new Intent(app, DoctorDrawCashActivity.class)
                .putExtra("balance", "330.00"), DoctorDrawCashActivity.class);
        EditText amount = draw.findViewById(R.id.et_draw_money);
        View submit = draw.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());

        // 330.01 is more than the 330.00 handed on: a toast is shown and submit stays disabled.
        amount.setText("330.01");
        assertEquals("提现金额超出账户余额", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isEnabled());
        // Input is cut to two decimals, 12.345 becoming 12.34, and an amount within the balance
        // enables submit.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertTrue(submit.isEnabled());
        // A lone "." becomes "0.", and a digit typed after a leading zero is dropped, so "05"
        // becomes "0".
        amount.setText(".");
        assertEquals("0.", amount.getText().toString());
        amount.setText("05");
        assertEquals("0", amount.getText().toString());
        amount.setText("");
        assertFalse(submit.isEnabled());
        // Draw-all fills in the whole balance handed on.
        click(draw, R.id.tv_draw_all);
        assertEquals("330.00", amount.getText().toString());
        assertTrue(submit.isEnabled());

        amount.setText("");
        // An empty amount is rejected on submit with a prompt toast.
        click(draw, R.id.tv_submit);
        waitForToast("请输入提现金额");

        DoctorDrawCashActivity empty = launch(new Intent(app, DoctorDrawCashActivity.class)
                .putExtra("balance", "0"), DoctorDrawCashActivity.class);
        assertEquals("不能提现哦", text(empty, R.id.tv_draw_all));

        // Opened before the income screen had its balance: nothing can be withdrawn.
        DoctorDrawCashActivity none = launch(DoctorDrawCashActivity.class);
        assertEquals("不能提现哦", text(none, R.id.tv_draw_all));
        type(none, R.id.et_draw_money, "5");
        assertFalse(none.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void statementTabsListTheirRowsRefreshAndPage() throws Exception {
        signIn("13800000001");
        // With fromactiviry 2, tab 0 lists booked income and tab 1 lists unbooked income, as the
        // adapter types checked below show.
        DoctorIncomeStatementActivity statement = launch(new Intent(app, DoctorIncomeStatementActivity.class)
                .putExtra("fromactiviry", 2), DoctorIncomeStatementActivity.class);
        RecyclerView booked = list(statement, 0);
        RecyclerView unbooked = list(statement, 1);
        assertTrue(booked.getAdapter() instanceof IncomeStatementAdapter);
        assertTrue(unbooked.getAdapter() instanceof CreditValueAdapter);
        // Booked income shows 10 of its 13 rows; unbooked shows all 3 in one page.
        waitForRows(booked, 10);
        waitForRows(unbooked, 3);
        View row = unbooked.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("+30.00", ((TextView) row.findViewById(R.id.tv_change_value)).getText().toString());

        // The refresh layout is the list's direct parent inside the tab's fragment.
        RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) booked.getParent();
        layout.startLoadMore();
        after(500);
        // 13 = 10 + the 3 rows of the second page.
        waitForRows(booked, 13);
        layout.startRefresh();
        after(1000);
        // Refresh reloads from the first page, back to 10.
        waitForRows(booked, 10);

        click(statement, R.id.tv2);
        // Tapping the second tab label moves the ViewPager to item 1.
        assertEquals(1, ((ViewPager) statement.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void emptyStatementShowsTheEmptyView() throws Exception {
        signIn("13800000002");
        DoctorIncomeStatementActivity statement = launch(new Intent(app, DoctorIncomeStatementActivity.class)
                .putExtra("fromactiviry", 1), DoctorIncomeStatementActivity.class);
        // Doctor 1002's empty wallet leaves tab 0 showing its empty view.
        View empty = page(statement, 0).findViewById(R.id.rl_three);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View page(DoctorIncomeStatementActivity statement, int index) {
        // Matches on the fragment's "msgdata" argument, the index as a string, so the order of
        // getFragments() does not matter; a fragment without arguments would throw.
        for (Fragment fragment : statement.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(index).equals(fragment.getArguments().getString("msgdata"))) {
                return fragment.getView();
            }
        }
        // Reached when no fragment of that index has been created.
        throw new AssertionError("no page " + index);
    }

    private static RecyclerView list(DoctorIncomeStatementActivity statement, int index) {
        return page(statement, index).findViewById(R.id.recyclerview_fragment_order);
    }
}
