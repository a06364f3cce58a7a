/*
 * Drives the onboarding form shown after the first login, the services screen and the
 * appointment-time screen. Each test signs in with a seeded mobile number and keeps the doctor
 * JsonObject that signIn returns. After the UI acts, the test reads that object's fields, so
 * server-side writes are checked directly and not only what the screen shows. Child screens are
 * opened with open, and their results are handed back with returnTo; ProfileTestBase pairs each
 * finished screen with the intent that started it. Appointment slots and other RecyclerView rows
 * are driven through the small binding helpers at the end.
 */
package com.solnetro.doctor.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.activity.city.SelectCityActivity;
import com.solnetro.doctor.ui.activity.search.HospitalSearchActivity;
import com.solnetro.doctor.ui.activity.user.AddDoctorActivity;
import com.solnetro.doctor.ui.activity.user.DoctorAppointmentTimeActivity;
import com.solnetro.doctor.ui.activity.user.DoctorServiceActivity;
import com.solnetro.doctor.utils.ShareUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding after the first login, the services screen and the appointment times. */
public class OnboardingTest extends ProfileTestBase {

    @Test
    public void onboardingSavesTheDoctorAndOpensServices() throws Exception {
        // The returned object is the server's record for this doctor; the waits and field reads
        // below observe the form's saves through it.
        JsonObject doctor = signIn("13800000002");
        AddDoctorActivity add = launch(AddDoctorActivity.class);
        type(add, R.id.edt_name, "李华");

        click(add, R.id.tv_hospital);
        // open captures the intent that the tap just started and remembers it, so returnTo can
        // later deliver the search screen's result to the form.
        HospitalSearchActivity search = open(add, HospitalSearchActivity.class);
        type(search, R.id.edt_search_activity_search, "协和");
        click(search, R.id.tv_search_activity_search);
        ListView hospitals = search.findViewById(R.id.lv_search_record_activity_search);
        // Search results arrive asynchronously and the adapter stays null until they do, so the
        // check counts the single match only after it exists.
        waitFor(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() == 1);
        hospitals.getAdapter().getView(0, null, hospitals).performClick();
        // returnTo fails unless the tap on the row has already finished the search screen.
        returnTo(add, search);
        assertEquals("北京协和医院", ((TextView) add.findViewById(R.id.tv_hospital)).getText().toString());

        // pickFrom keeps reopening the picker until its list holds more than the asked index.
        // Positions 1 and 2 are therefore only tapped once the department and title lists have
        // loaded.
        pickFrom(add, R.id.tv_ks, 1);
        pickFrom(add, R.id.tv_zc, 2);
        assertEquals("内科", ((TextView) add.findViewById(R.id.tv_ks)).getText().toString());
        assertEquals("主治医师", ((TextView) add.findViewById(R.id.tv_zc)).getText().toString());

        click(add, R.id.tv_city);
        SelectCityActivity city = open(add, SelectCityActivity.class);
        RecyclerView provinces = city.findViewById(R.id.rv);
        // Provinces load first. Tapping row 1 fills the second list with that province's cities,
        // which is why that adapter may still be null while waiting.
        waitFor(() -> provinces.getAdapter().getItemCount() == 2);
        tapRow(provinces, 1);
        RecyclerView cities = city.findViewById(R.id.rv_type);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 2);
        tapRow(cities, 0);
        returnTo(add, city);
        assertEquals("湖北省武汉市", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());

        click(add, R.id.bt_commit);
        // The submit saves through the server before it navigates, so the test waits for a started
        // activity instead of checking right after the click.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent services = shadowOf(add).getNextStartedActivity();
        assertEquals(DoctorServiceActivity.class.getName(), services.getComponent().getClassName());
        // The services screen receives state 3 from onboarding; the services test below launches
        // it with the same extra.
        assertEquals(3, services.getIntExtra("state", 0));
        assertTrue(add.isFinishing());
        assertEquals("李华", field(doctor, "name"));
        // The record stores the hospital and department picks as their ids (2001, 32) and the city
        // as an area code, but the title as its displayed text.
        assertEquals("2001", field(doctor, "hospitalId"));
        assertEquals("32", field(doctor, "departmentId"));
        assertEquals("主治医师", field(doctor, "title"));
        assertEquals("420100", field(doctor, "areaCode"));
        // The chosen hospital id is also kept in shared preferences under hospital_id, next to the
        // server record.
        assertEquals("2001", ShareUtil.readData(app, "hospital_id", ""));
    }

    @Test
    public void onboardingChecksTheFieldsInOrder() throws Exception {
        JsonObject doctor = signIn("13800000002");
        AddDoctorActivity add = launch(AddDoctorActivity.class);
        // prompts[i] belongs to fields[i]. Each round submits with only the earlier fields filled,
        // so round i proves that field i is checked before field i+1.
        String[] prompts = {"请填写真实姓名", "请选择您所在医院", "请选择您的科室", "请选择您的职称", "请选择您所在的城市"};
        int[] fields = {R.id.edt_name, R.id.tv_hospital, R.id.tv_ks, R.id.tv_zc, R.id.tv_city};
        for (int i = 0; i < prompts.length; i++) {
            click(add, R.id.bt_commit);
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
            // The text x only has to pass the emptiness check for this field before the next
            // round.
            type(add, fields[i], "x");
        }
        // The city is filled after the last click, so no submit ever passes and the record never
        // gets a hospital id.
        assertNull(field(doctor, "hospitalId"));
    }

    @Test
    public void servicesShowTheServerStateAndPostEachToggle() throws Exception {
        JsonObject doctor = signIn("13800000001");
        DoctorServiceActivity services = launch(new Intent(app, DoctorServiceActivity.class).putExtra("state", 3), DoctorServiceActivity.class);
        TextView time = services.findViewById(R.id.tv_time);
        // The time row fills from the server first; waitForRequests then lets the remaining loads
        // settle before the toggles are read.
        waitFor(() -> time.getText().length() > 0);
        waitForRequests();
        // Each day that has slots is listed with a trailing space.
        assertEquals("周一 周三 ", time.getText().toString());
        assertTrue(((ToggleButton) services.findViewById(R.id.tv_switch_tw)).isChecked());
        assertTrue(((ToggleButton) services.findViewById(R.id.order_switch_tw)).isChecked());
        ToggleButton phone = services.findViewById(R.id.tv_switch_phone);
        assertFalse(phone.isChecked());
        // Showing the server's state is no toggle of the doctor's: nothing is reported.
        assertEquals(0, serviceEvents());

        // A real tap reports exactly one service_ event and stores outpatientStatus 1 on the
        // server.
        phone.performClick();
        waitFor(() -> "1".equals(field(doctor, "outpatientStatus")));
        assertEquals(1, serviceEvents());
        // Unchecking the checked switch stores 0 for its status.
        services.findViewById(R.id.tv_switch_tw).performClick();
        waitFor(() -> "0".equals(field(doctor, "graphicInterrogationStatus")));

        click(services, R.id.tel_why);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("电话速诊", shadowOf(help).getTitle().toString());
        assertEquals("与患者进行电话沟通", shadowOf(help).getMessage().toString());

        click(services, R.id.tv_time);
        // After the appointment screen has been opened and left, the screen's own commit leads on
        // to the main screen.
        next(services, DoctorAppointmentTimeActivity.class);
        click(services, R.id.bt_commit);
        assertEquals(MainActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appointmentSlotsLoadPerWeekdayAndTicksAreKept() throws Exception {
        JsonObject doctor = signIn("13800000001");
        DoctorAppointmentTimeActivity times = launch(DoctorAppointmentTimeActivity.class);
        RecyclerView monday = slots(times, 0);
        // Each weekday page lists six slots once they have loaded.
        waitFor(() -> monday.getAdapter().getItemCount() == 6);
        assertTrue(slot(monday, 0).isChecked());
        assertEquals("14:00~15:00", slot(monday, 3).getText().toString());
        assertFalse(slot(monday, 3).isChecked());

        slot(monday, 3).performClick();
        // appointTimes keeps slot lists keyed by weekday, with Monday under key 1. That list held
        // 2 slots (slot 0 among them), so ticking slot 3 gives 3, and unticking slot 0 gives 2
        // again.
        waitFor(() -> doctor.getAsJsonObject("appointTimes").getAsJsonArray("1").size() == 3);
        slot(monday, 0).performClick();
        waitFor(() -> doctor.getAsJsonObject("appointTimes").getAsJsonArray("1").size() == 2);

        // tv0 selects page 6, whose key in appointTimes is 0. That key has no entry until the
        // first tick.
        click(times, R.id.tv0);
        RecyclerView sunday = slots(times, 6);
        waitFor(() -> sunday.getAdapter().getItemCount() == 6);
        assertFalse(slot(sunday, 0).isChecked());
        slot(sunday, 0).performClick();
        waitFor(() -> doctor.getAsJsonObject("appointTimes").has("0"));

        // A fresh screen reloads the slots from the server. The earlier ticks show as kept: slot 0
        // is now off and slot 3 is on.
        DoctorAppointmentTimeActivity again = launch(DoctorAppointmentTimeActivity.class);
        RecyclerView mondayAgain = slots(again, 0);
        waitFor(() -> mondayAgain.getAdapter().getItemCount() == 6);
        assertFalse(slot(mondayAgain, 0).isChecked());
        assertTrue(slot(mondayAgain, 3).isChecked());
    }

    /**
     * Counts the log lines under the MobclickAgent tag whose message starts with event service_;
     * only toggles made by the user should produce them.
     */
    private static long serviceEvents() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.startsWith("event service_")).count();
    }

    /**
     * Reaches the slot list inside the fragment view of the given pager page.
     */
    private static RecyclerView slots(DoctorAppointmentTimeActivity times, int page) {
        ViewPager pager = times.findViewById(R.id.vp);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rv_content);
    }

    /**
     * Binds a fresh holder for the position instead of reading laid-out children, so the check
     * state and click listener come from the adapter's own binding even when the row is off
     * screen.
     */
    private static CheckBox slot(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.tv_time);
    }

    static void tapRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        // Idling the main looper lets work posted by the click run before the caller goes on.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
