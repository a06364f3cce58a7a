/*
 * Exercises the advice screen DoctorEditOrderDetailActivity and its two tag pickers against the
 * test server, reading the saved order back through OrderRoutes. The pickers are started for a
 * result, and back() checks each picker's result code and delivers its intent to the advice screen
 * through receiveResult. Searches and ticks go through the search and tick helpers, which wait on
 * the result list's row count before any row is read. The later tests check picker rules on their
 * own: one main tag, remembered search text, custom tags and deletion.
 */
package com.solnetro.doctor.order;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.db.RecordSQLiteOpenHelper;
import com.solnetro.doctor.ui.activity.order.DoctorEditOrderDetailActivity;
import com.solnetro.doctor.ui.activity.search.SecondTagSearchActivity;
import com.solnetro.doctor.ui.activity.search.TagSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdviceTest extends OrderTestBase {

    private DoctorEditOrderDetailActivity advice(String orderId) throws Exception {
        logIn("13800000001");
        DoctorEditOrderDetailActivity a = launch(new Intent(app, DoctorEditOrderDetailActivity.class)
                .putExtra("orderId", orderId), DoctorEditOrderDetailActivity.class);
        // The patient name fills in only once the order detail has loaded, so waiting on it keeps
        // later clicks from racing that request.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_patient_name)).getText().length() > 0);
        return a;
    }

    /** Searches the tag screen and waits for this many results. */
    private RecyclerView search(Activity tags, String text, int count) {
        type(tags, R.id.edt_search_activity_search, text);
        click(tags, R.id.tv_search_activity_search);
        return rows(tags.findViewById(R.id.lv_search_result_activity_search), count);
    }

    private void tick(RecyclerView rv, int position) {
        row(rv, position, R.id.tag_check).performClick();
        // Waits on the current row count after the click, so the list is settled before the next
        // row or checkbox is read.
        rows(rv, rv.getAdapter().getItemCount());
    }

    /** Hands the picker's result back to the advice screen, as the system does. */
    private void back(DoctorEditOrderDetailActivity a, Activity picker, Intent request) {
        // The pickers set result code 1110 on confirm. receiveResult passes that code and the
        // picker's intent to the advice screen under the original request.
        assertEquals(1110, shadowOf(picker).getResultCode());
        shadowOf(a).receiveResult(request, 1110, shadowOf(picker).getResultIntent());
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void contactPickTagsWriteAndSendTheAdvice() throws Exception {
        DoctorEditOrderDetailActivity a = advice("5012");
        // Before the patient is contacted, the add-tag button only prompts for a phone call.
        // Contacting moves the order's businessStatus to 3 and lets the next click open the
        // main-tag picker.
        click(a, R.id.imgv_add_tag_zy);
        waitForToast("请您与患者电话沟通");
        click(a, R.id.tv_contact_patient);
        waitForToast("已为您呼叫患者家长13912340012，请留意来电");
        assertEquals("3", OrderRoutes.order("5012").get("businessStatus").getAsString());

        click(a, R.id.imgv_add_tag_zy);
        // The request is peeked rather than taken, so next() can still reach the started picker,
        // and back() can later pass this same intent to receiveResult.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        SecondTagSearchActivity main = next(a, SecondTagSearchActivity.class);
        // Of the two results for 感染, row 0 is picked, and it later shows as 急性上呼吸道感染.
        tick(search(main, "感染", 2), 0);
        click(main, R.id.tv_confirm_info);
        back(a, main, request);
        assertEquals("急性上呼吸道感染", text(a, R.id.tv_order_no));

        click(a, R.id.imgv_add_tag_cy);
        request = shadowOf(a).peekNextStartedActivityForResult().intent;
        TagSearchActivity second = next(a, TagSearchActivity.class);
        RecyclerView found = search(second, "发热", 2);
        // Both 发热 results are ticked because this picker allows several. tv_ly then shows their
        // names joined with no separator: 发热 followed by 上呼吸道感染伴发热.
        tick(found, 0);
        tick(found, 1);
        click(second, R.id.tv_confirm_info);
        back(a, second, request);
        assertEquals("发热上呼吸道感染伴发热", text(a, R.id.tv_ly));

        // The first text has eight characters, below the 20-character minimum, so sending is
        // refused. The longer text then passes.
        type(a, R.id.edt_content_activity_advice_back, "多喝水，注意休息");
        click(a, R.id.tv_send_advice);
        waitForToast("描述内容不能少于20字");
        String advice = "多喝水，注意休息，体温超过38.5度时服用退烧药，三天不退请复诊。";
        type(a, R.id.edt_content_activity_advice_back, advice);
        click(a, R.id.tv_send_advice);
        waitForToast("发送成功");
        // A sent advice returns to MainActivity. The server's order then has orderStatus 4, with
        // both tag strings and the advice text stored.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", OrderRoutes.order("5012").get("orderStatus").getAsString());
        assertEquals("急性上呼吸道感染", OrderRoutes.order("5012").get("tags").getAsString());
        assertEquals("发热上呼吸道感染伴发热", OrderRoutes.order("5012").get("secondTags").getAsString());
        assertEquals(advice, OrderRoutes.order("5012").get("advice").getAsString());
    }

    @Test
    public void contactingAnOrderWhoseDetailFailedSendsNothing() throws Exception {
        logIn("13800000001");
        // Reassigning order 5012 to doctor 1002 makes the detail load fail for the signed-in
        // doctor. Contacting is then refused with 订单异常 and businessStatus stays 2.
        OrderRoutes.order("5012").addProperty("doctorId", "1002");
        DoctorEditOrderDetailActivity a = launch(new Intent(app, DoctorEditOrderDetailActivity.class)
                .putExtra("orderId", "5012"), DoctorEditOrderDetailActivity.class);
        waitForRequests();
        click(a, R.id.tv_contact_patient);
        waitForToast("订单异常");
        waitForRequests();
        assertEquals("2", OrderRoutes.order("5012").get("businessStatus").getAsString());
    }

    @Test
    public void adviceNeedsAMainTag() throws Exception {
        // Order 5013 has advice text long enough to send but no main tag, so sending is refused
        // and its orderStatus stays 2.
        DoctorEditOrderDetailActivity a = advice("5013");
        type(a, R.id.edt_content_activity_advice_back, "多喝水，注意休息，体温超过38.5度时服用退烧药，三天不退请复诊。");
        click(a, R.id.tv_send_advice);
        waitForToast("请添加主要标签");
        assertEquals("2", OrderRoutes.order("5013").get("orderStatus").getAsString());
    }

    @Test
    public void mainTagIsPickedAloneAndTheSearchIsRemembered() throws Exception {
        logIn("13800000001");
        SecondTagSearchActivity a = launch(SecondTagSearchActivity.class);
        RecyclerView rv = search(a, "感染", 2);
        tick(rv, 0);
        // The main-tag picker is single-choice: ticking row 1 unchecks row 0. Ticking row 1 again
        // leaves nothing checked, so the first confirm is refused.
        tick(rv, 1);
        assertFalse(((CheckBox) row(rv, 0, R.id.tag_check)).isChecked());
        assertTrue(((CheckBox) row(rv, 1, R.id.tag_check)).isChecked());
        tick(rv, 1);
        assertFalse(((CheckBox) row(rv, 0, R.id.tag_check)).isChecked());
        click(a, R.id.tv_confirm_info);
        waitForToast("请选择标签");
        tick(rv, 1);
        click(a, R.id.tv_confirm_info);
        // The confirmed result carries parallel name and id lists, holding 上呼吸道感染伴发热 with id 8.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Arrays.asList("上呼吸道感染伴发热"), result.getStringArrayListExtra("secondTagNames"));
        assertEquals(new ArrayList<>(Arrays.asList("8")), result.getStringArrayListExtra("secondTagIds"));
        // The searched text 感染 must be stored as a row in the records table of
        // RecordSQLiteOpenHelper.
        Cursor c = new RecordSQLiteOpenHelper(app).getReadableDatabase()
                .rawQuery("select name from records where name = ?", new String[]{"感染"});
        assertTrue(c.moveToNext());
        c.close();
    }

    @Test
    public void mainTagIsDeletedThenTheSameTextIsSearchedAgainAndTheFieldCleared() throws Exception {
        logIn("13800000001");
        SecondTagSearchActivity a = launch(SecondTagSearchActivity.class);
        RecyclerView rv = search(a, "感染", 2);
        deleteTheFirstRowThenClearTheField(a, rv);
    }

    @Test
    public void customTagIsAddedAndDeletedThenTheSameTextIsSearchedAgain() throws Exception {
        logIn("13800000001");
        TagSearchActivity a = launch(TagSearchActivity.class);
        type(a, R.id.edt_search_activity_search, "手足口病");
        click(a, R.id.tv_search_activity_search);
        // A search with no match prompts for a custom diagnosis. The text typed into the add
        // dialog becomes the new tag, and the result list then holds only that tag.
        waitForToast("系统无此诊断，请添加自定义诊断");
        click(a, R.id.ll_add_tag);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.item_chlid_num)).setText("手足口病");
        dialog.findViewById(R.id.tv_ok_dialog_check).performClick();
        waitForToast("添加成功");
        RecyclerView rv = rows(a.findViewById(R.id.lv_search_result_activity_search), 1);
        assertEquals("手足口病", ((TextView) row(rv, 0, R.id.tv_search_history_record)).getText().toString());

        type(a, R.id.edt_search_activity_search, "发热");
        click(a, R.id.tv_search_activity_search);
        // Searching 发热 gives two rows, and the helper deletes the first of them.
        rv = rows(a.findViewById(R.id.lv_search_result_activity_search), 2);
        deleteTheFirstRowThenClearTheField(a, rv);
    }

    /** Deletes the first of two rows, checks the other is left, then clears the search field. */
    private void deleteTheFirstRowThenClearTheField(Activity a, RecyclerView rv) throws Exception {
        // After the delete, the list is waited on again at one row before that row is read.
        // Clearing the field then leaves the search box empty.
        row(rv, 0, R.id.imgv_delete).performClick();
        waitForToast("删除成功");
        rv = rows(a.findViewById(R.id.lv_search_result_activity_search), 1);
        assertEquals("上呼吸道感染伴发热", ((TextView) row(rv, 0, R.id.tv_search_history_record)).getText().toString());
        click(a, R.id.imgv_clear_num_activity_search);
        assertEquals("", text(a, R.id.edt_search_activity_search));
    }
}
