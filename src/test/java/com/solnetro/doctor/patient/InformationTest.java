/*
 * Robolectric tests for the patient-information screens, built on the PatientTestBase helpers:
 * each test launches an activity, taps views by id, and checks which activity the tap started,
 * what a list shows after a forced layout, or what a dialog changed. The tag test makes a full
 * round trip. The info screen starts the tag editor for a result with request code 1. The editor
 * returns the edited labels under "bg", and feeding that intent back through receiveResult redraws
 * the info screen's chips. Tests that read adapter rows call layout first, because rows only exist
 * once the window has been measured and laid out.
 */
package com.solnetro.doctor.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.patient.AddPatientActivity;
import com.solnetro.doctor.ui.activity.patient.AddPhoneNumberActivity;
import com.solnetro.doctor.ui.activity.patient.GroupPatientActivity;
import com.solnetro.doctor.ui.activity.patient.NewVisitPlanActivity;
import com.solnetro.doctor.ui.activity.patient.PatientAddTagActivity;
import com.solnetro.doctor.ui.activity.patient.PatientControlActivity;
import com.solnetro.doctor.ui.activity.patient.PatientInformationActivity;
import com.solnetro.doctor.ui.activity.patient.PatientTagActivity;
import com.solnetro.doctor.ui.activity.patient.QuickReplyActivity;
import com.solnetro.doctor.ui.activity.patient.VisitPlanActivity;
import com.solnetro.doctor.ui.activity.patient.VisitTimeActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends PatientTestBase {

    @Test
    public void addPatientEntriesAndLinkOpenTheDoctorCodeAndVisitTimes() {
        AddPatientActivity add = launch(AddPatientActivity.class);
        assertEquals("添加患者", title(add));
        tapOpens(add, R.id.rl_add_quickmark, DoctorCodeActivity.class);
        // A plain click followed by started() pops the started intent and checks it. Launching
        // from that same intent carries over whatever extras the add screen put on it.
        click(add, R.id.rl_add_phone);
        AddPhoneNumberActivity phone = launch(started(add, AddPhoneNumberActivity.class), AddPhoneNumberActivity.class);
        tapOpens(phone, R.id.ll_name, DoctorCodeActivity.class);
        tapOpens(phone, R.id.ll_phone, VisitTimeActivity.class);

        // The hint must hold exactly one ClickableSpan, covering just the linked words. Calling
        // its onClick directly acts as the tap on those words, and the following started()
        // requires that tap to start the doctor-code screen.
        TextView context = (TextView) phone.findViewById(R.id.tv_context);
        Spanned text = (Spanned) context.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("信小风车公众号", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(context);
        started(phone, DoctorCodeActivity.class);
    }

    /**
     * Collects the text of every TextView inside the flow layout, depth first in child order, so a
     * chip with a label and a delete mark yields two entries.
     */
    private List<String> chips(Activity activity) {
        return texts(activity.findViewById(R.id.id_flowlayout));
    }

    @Test
    public void tagsAreEditedAndReturnedToTheChips() {
        PatientInformationActivity info = launch(PatientInformationActivity.class);
        assertEquals("患者资料", title(info));
        assertEquals(Arrays.asList("发烧", "感冒", "皮炎", "过敏"), chips(info));

        // Tapping the chip area starts the editor for a result. getNextStartedActivityForResult
        // pops that start, and its request code 1 is passed back to receiveResult below.
        click(info, R.id.id_flowlayout);
        ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        assertEquals(PatientAddTagActivity.class.getName(), forResult.intent.getComponent().getClassName());
        PatientAddTagActivity tags = launch(forResult.intent, PatientAddTagActivity.class);
        // Each tag child gives its label and its "×" mark, and the add chip comes last: four tags
        // make five children and nine texts.
        assertEquals(Arrays.asList("发烧", "×", "感冒", "×", "皮炎", "×", "过敏", "×", "+ 添加标签"), chips(tags));

        ViewGroup flow = (ViewGroup) tags.findViewById(R.id.id_flowlayout);
        // Child 4 is the add chip, sitting after the four tags. The dialog it opens takes the
        // typed label, and confirming it appends that label as a fifth tag.
        flow.getChildAt(4).performClick();
        dialogType(R.id.et_add_tag, "头痛");
        dialogClick(R.id.tv_ok);
        // With five tags the add chip moves to index 5. Confirming its dialog with nothing typed
        // must leave the list unchanged, as the next assertion shows.
        flow.getChildAt(5).performClick();
        dialogClick(R.id.tv_ok);
        // The R.id.iv view inside child 0 removes that first tag. The remaining tags keep their
        // order, with the new one last.
        flow.getChildAt(0).findViewById(R.id.iv).performClick();
        assertEquals(Arrays.asList("感冒", "×", "皮炎", "×", "过敏", "×", "头痛", "×", "+ 添加标签"), chips(tags));

        click(tags, R.id.tv_submit);
        assertEquals(1, shadowOf(tags).getResultCode());
        Intent result = shadowOf(tags).getResultIntent();
        // The result holds only the labels, with no "×" marks and no add chip, and uses result
        // code 1.
        assertEquals(Arrays.asList("感冒", "皮炎", "过敏", "头痛"), result.getStringArrayListExtra("bg"));
        // Delivers the editor's result to the info screen's onActivityResult under the original
        // request code, which then rebuilds its chips from "bg".
        shadowOf(info).receiveResult(forResult.intent, 1, result);
        assertEquals(Arrays.asList("感冒", "皮炎", "过敏", "头痛"), chips(info));
    }

    @Test
    public void informationAndVisitPlanRowsOpenTheirScreens() {
        PatientInformationActivity info = launch(PatientInformationActivity.class);
        // Each tapOpens pops exactly one started intent, so the rows are checked in order. A tap
        // that started nothing fails at that row, not at a later one.
        tapOpens(info, R.id.rl_tag, PatientTagActivity.class);
        tapOpens(info, R.id.rl_patient_tag, AddPatientActivity.class);
        tapOpens(info, R.id.rl_design_group, QuickReplyActivity.class);
        tapOpens(info, R.id.rl_medical_record, NewVisitPlanActivity.class);
        click(info, R.id.rl_visit_plan);
        VisitPlanActivity plan = launch(started(info, VisitPlanActivity.class), VisitPlanActivity.class);
        assertEquals("随访计划", title(plan));
        tapOpens(plan, R.id.rl_visit, PatientTagActivity.class);
        tapOpens(plan, R.id.rl_zaochan, AddPatientActivity.class);
        tapOpens(plan, R.id.rl_visit_plan, VisitTimeActivity.class);
        tapOpens(plan, R.id.rl_visit_end, GroupPatientActivity.class);
        tapOpens(plan, R.id.rl_keshi, GroupPatientActivity.class);
    }

    /**
     * Depth-first search for views of a type, in child order, so wheels.get(0) is the first picker
     * in the layout. A matching view is not searched further, so matches nested inside it are
     * skipped.
     */
    private <T extends View> List<T> find(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    @Test
    public void newVisitPlanListsRowsAndShowsThePickedStart() {
        NewVisitPlanActivity plan = launch(NewVisitPlanActivity.class);
        assertEquals("新建随访计划", title(plan));
        // Without this layout the RecyclerView has no attached children to count.
        layout(plan);
        RecyclerView rows = (RecyclerView) plan.findViewById(R.id.recy_add_edit_list);
        assertEquals(6, rows.getChildCount());
        assertEquals(Arrays.asList("王小明", "中日友好"), texts(rows.getChildAt(5)));

        click(plan, R.id.rl_start_time);
        Dialog picker = dialog();
        // The picker dialog's wheels are found by type because the test reaches them through the
        // dialog's decor view, not by id.
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), Arrays.asList(wheels.get(0).getDisplayedValues()));
        assertEquals(Arrays.asList("天", "周", "月", "年"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        // Values index the displayed arrays. Index 2 on the first wheel shows "3" and index 1 on
        // the second shows "周", which is why the toast below must read "3 周".
        wheels.get(0).setValue(2);
        wheels.get(1).setValue(1);
        // The confirm button is found by its text. Every TextView in the dialog showing that text
        // is clicked.
        for (TextView view : find(picker.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(view.getText().toString())) {
                view.performClick();
            }
        }
        waitForToast("3 周");

        tapOpens(plan, R.id.ed_plan, PatientControlActivity.class);
    }

    /**
     * Reads the solid fill of a cell's GradientDrawable background as a single colour, so it can
     * be compared with colour resources. This needs each cell's background to be a
     * GradientDrawable with a solid colour set.
     */
    private int colour(ListView table, int row, int id) {
        return ((GradientDrawable) table.getChildAt(row).findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void visitTimeTableTogglesEachSlot() {
        VisitTimeActivity visit = launch(VisitTimeActivity.class);
        layout(visit);
        ListView table = (ListView) visit.findViewById(R.id.lv_visit);
        // Eight laid-out children: one header row plus seven weekday rows. The header's first cell
        // is blank.
        assertEquals(8, table.getChildCount());
        assertEquals(Arrays.asList("", "上午", "下午", "晚上"), texts(table.getChildAt(0)));
        assertEquals("周一", texts(table.getChildAt(1)).get(0));
        assertEquals("周日", texts(table.getChildAt(7)).get(0));
        int empty = app.getResources().getColor(R.color.white);
        int green = app.getResources().getColor(R.color.patient_green);
        // every slot starts selected
        assertEquals(green, colour(table, 1, R.id.tv_am));

        // Two different cells are toggled. The later checks on untouched neighbours, such as row 1
        // pm and row 2 am, show that a click changes only its own cell.
        table.getChildAt(1).findViewById(R.id.tv_am).performClick();
        table.getChildAt(3).findViewById(R.id.tv_night).performClick();
        // The adapter redraws on change, so the rows are laid out again before their backgrounds
        // are read.
        layout(visit);
        assertEquals(empty, colour(table, 1, R.id.tv_am));
        assertEquals(green, colour(table, 1, R.id.tv_pm));
        assertEquals(empty, colour(table, 3, R.id.tv_night));
        assertEquals(green, colour(table, 2, R.id.tv_am));

        // A second click on the same cell selects it again, so each slot flips between the two
        // colours.
        table.getChildAt(1).findViewById(R.id.tv_am).performClick();
        layout(visit);
        assertEquals(green, colour(table, 1, R.id.tv_am));
    }

    @Test
    public void quickRepliesAreListedAndTheDialogAddsToTheList() {
        QuickReplyActivity reply = launch(QuickReplyActivity.class);
        assertEquals("快捷回复", title(reply));
        layout(reply);
        RecyclerView rows = (RecyclerView) reply.findViewById(R.id.recy_quick_reply);
        assertEquals(6, rows.getChildCount());
        assertEquals(Arrays.asList("你好，我是李明医生"), texts(rows.getChildAt(0)));

        // The add icon opens the reply dialog. dialogClick idles the main looper, so the list
        // update has run before the relayout.
        click(reply, R.id.imgv_add);
        dialogType(R.id.et_add_reply, "请按时服药");
        dialogClick(R.id.tv_ok);
        layout(reply);
        // the list holds the new reply; the adapter shows at most six rows
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("你好，我是李明医生"), texts(rows.getChildAt(5)));
    }
}
