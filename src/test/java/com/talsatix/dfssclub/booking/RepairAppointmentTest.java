/*
 * Tests the repair-shop slot list, opened with a fixed appointment id because nothing in the app
 * starts it. openSlots waits until the end of the range shows the day after tomorrow, the sign
 * that the screen has set its default range. Moving the range changes how many slots a query
 * returns. Booking a slot asks a question built from its date and time, then closes the screen. A
 * second screen that books the same slot after the first one is refused and keeps its rows.
 */
package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.RepairAccidentAppointmentListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** RepairAccidentAppointmentListActivity (nothing in the app starts it): repair-shop slots in a date range, and booking one. */
public class RepairAppointmentTest extends Screens {

    private RepairAccidentAppointmentListActivity openSlots() {
        RepairAccidentAppointmentListActivity slots = open(RepairAccidentAppointmentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairAccidentAppointmentListActivity.class).putExtra("repairApptId", 77));
        // The end date is compared as text in the screen's "MM月dd日" form, which day() builds from
        // today plus two days.
        waitFor(() -> text(root(slots), R.id.student_available_plan_rb_date_to).equals(day(2, "MM月dd日")));
        return slots;
    }

    private static void query(View v, int expectedRows) {
        click(v, R.id.student_available_plan_btn_query);
        // The list fills after the query returns, so the row count is polled instead of read once.
        waitFor(() -> rows(v, R.id.student_available_plan_listview) == expectedRows);
    }

    private static void book(RepairAccidentAppointmentListActivity slots) {
        row(root(slots), R.id.student_available_plan_listview, 0).findViewById(R.id.btn_plan_date).performClick();
        answer(true);
    }

    @Test
    public void theDateRangeLimitsTheSlotsAndASlotIsBooked() throws Exception {
        loginAs("13800000001", "123456");
        RepairAccidentAppointmentListActivity slots = openSlots();
        View v = root(slots);
        assertEquals(day(1, "MM月dd日"), text(v, R.id.student_available_plan_rb_date_from));
        query(v, 3);
        // Row 1 of the default range is tomorrow at 14:00, shown as the date in yyyy-MM-dd
        // followed by the time.
        assertEquals(day(1, "yyyy-MM-dd") + " 14:00", text(row(v, R.id.student_available_plan_listview, 1), R.id.tv_plan_date));

        click(v, R.id.student_available_plan_rb_date_from);
        // The range cannot start earlier than tomorrow, so picking today leaves the start
        // unchanged.
        pickDate(calendar(0));
        assertEquals("a day before the range starts the range", day(1, "MM月dd日"), text(v, R.id.student_available_plan_rb_date_from));
        click(v, R.id.student_available_plan_rb_date_to);
        // Ending the range tomorrow leaves out one of the three slots and keeps two.
        pickDate(calendar(1));
        query(v, 2);

        String when = text(row(v, R.id.student_available_plan_listview, 0), R.id.tv_plan_time);
        row(v, R.id.student_available_plan_listview, 0).findViewById(R.id.btn_plan_date).performClick();
        // The question joins "预约", the date, " 09:00 ", the row's time text and "？"; the time text
        // is read before the click and compared as it is shown.
        assertEquals("预约" + day(1, "yyyy-MM-dd") + " 09:00 " + when + "？", question());
        answer(true);
        waitFor(slots::isFinishing);
        assertEquals("预约成功", toast());
    }

    @Test
    public void aSlotBookedMeanwhileIsRefused() throws Exception {
        loginAs("13800000001", "123456");
        RepairAccidentAppointmentListActivity first = openSlots();
        // Both screens query before either books, so the second one still lists the slot that the
        // first is about to take.
        RepairAccidentAppointmentListActivity second = openSlots();
        query(root(first), 3);
        query(root(second), 3);
        book(first);
        waitFor(first::isFinishing);
        book(second);
        waitFor(() -> "该时段已被预约，请选择其他时间".equals(toast()));
        assertFalse(second.isFinishing());
        // The refused screen stays open and still shows all three rows.
        assertEquals(3, rows(root(second), R.id.student_available_plan_listview));
    }
}
