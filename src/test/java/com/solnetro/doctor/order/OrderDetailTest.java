/*
 * Tests the order detail screen: accepting a phone order picked from the list, grabbing a free
 * text order and opening its picture, a grab that another doctor won first, and confirming an
 * order whose detail failed to load. detail() signs in, launches the screen and waits until the
 * order number is shown, which marks the loaded detail. Between steps, OrderRoutes.order changes
 * the server's copy of an order to imitate another doctor, and checks what each action stored.
 */
package com.solnetro.doctor.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;
import com.solnetro.doctor.ui.activity.order.DoctorEditOrderDetailActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderDetailActivity;
import com.solnetro.doctor.ui.activity.upload.ImagePagerActivity;
import com.solnetro.doctor.ui.fragment.order.DoctorOrderWaitRepeatFragment;

import org.junit.Test;


import standin.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends OrderTestBase {

    private DoctorOrderDetailActivity detail(String orderId) throws Exception {
        logIn("13800000001");
        DoctorOrderDetailActivity a = launch(new Intent(app, DoctorOrderDetailActivity.class).putExtra("orderId", orderId),
                DoctorOrderDetailActivity.class);
        // The order number text fills only after the detail request returns; the tests read fields
        // and press buttons after that point.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_order_no)).getText().length() > 0);
        return a;
    }

    private String text(DoctorOrderDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptingAPhoneOrderFromTheListOpensTheAdvice() throws Exception {
        DoctorOrderActivity list = fromHome(R.id.tv_home_phone, DoctorOrderActivity.class);
        // The phone orders' waiting tab holds ten rows on its first page, and row 0 opens the
        // detail.
        RecyclerView rv = rows(fragment(list, DoctorOrderWaitRepeatFragment.class).mRootView.findViewById(R.id.rv_content), 10);
        row(rv, 0, R.id.rl).performClick();
        DoctorOrderDetailActivity a = next(list, DoctorOrderDetailActivity.class);
        String orderId = a.getIntent().getStringExtra("orderId");
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_order_no)).getText().length() > 0);
        assertEquals("电话速诊", text(a, R.id.tv_order_type));
        // The shown patient name must equal the server's record for whichever order row 0 carried.
        assertEquals(OrderRoutes.order(orderId).get("patientName").getAsString(), text(a, R.id.tv_patient_name));

        click(a, R.id.tv_commit);
        // The next screen starts only after the accept request returns. peek leaves the intent
        // queued, so next() can still take it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(orderId, next(a, DoctorEditOrderDetailActivity.class).getIntent().getStringExtra("orderId"));
        // Accepting moves the order to businessStatus "2" on the server and opens the advice
        // screen for the same id.
        assertEquals("2", OrderRoutes.order(orderId).get("businessStatus").getAsString());
    }

    @Test
    public void grabbingAFreeTextOrderOpensTheChatAndItsPictureOpensThePager() throws Exception {
        DoctorOrderDetailActivity a = detail("5016");
        assertEquals("图文问诊", text(a, R.id.tv_order_type));
        // Order 5016 is a free text order not yet grabbed, so the button carries the grab label.
        assertEquals("待抢单", text(a, R.id.tv_commit));
        RecyclerView pics = rows(a.findViewById(R.id.item_hlv), 1);
        row(pics, 0, R.id.imgv).performClick();
        ImagePagerActivity pager = next(a, ImagePagerActivity.class);
        // The order has one picture, so the pager's indicator reads "1/1".
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

        click(a, R.id.tv_commit);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("orderType"));
        assertEquals("5016", chat.getStringExtra("orderID"));
        // A grab opens the chat with orderType "3" and id 5016, and assigns the order to doctor
        // 1001, the signed-in doctor.
        assertEquals("1001", OrderRoutes.order("5016").get("doctorId").getAsString());
    }

    @Test
    public void grabbingAnOrderAnotherDoctorTookFirstFails() throws Exception {
        DoctorOrderDetailActivity a = detail("5017");
        // Reassigning after the detail has loaded imitates another doctor grabbing first. The
        // screen still offers the grab, and the server refuses it.
        OrderRoutes.order("5017").addProperty("doctorId", "1002");
        click(a, R.id.tv_commit);
        waitForToast("这笔订单已被别的医生抢走了，下次要手快点哦");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("1002", OrderRoutes.order("5017").get("doctorId").getAsString());
    }

    @Test
    public void confirmingAnOrderWhoseDetailFailedSendsNothing() throws Exception {
        logIn("13800000001");
        // Reassigning before launch makes the detail request itself fail. waitForRequests lets
        // that failure land before the button is pressed.
        OrderRoutes.order("5017").addProperty("doctorId", "1002");
        DoctorOrderDetailActivity a = launch(new Intent(app, DoctorOrderDetailActivity.class).putExtra("orderId", "5017"),
                DoctorOrderDetailActivity.class);
        waitForRequests();
        click(a, R.id.tv_commit);
        // The button then only shows the order-error toast, and no screen opens.
        waitForToast("订单异常");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
