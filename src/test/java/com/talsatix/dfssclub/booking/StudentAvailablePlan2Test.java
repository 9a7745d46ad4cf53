/*
 * Tests a fragment that no screen hosts, by placing it in a bare activity through host. It waits
 * for the training ground name and the default range end, then narrows the plans first by range
 * end and then by a plate typed into the search field. Booking a plan starts CanAvailableActivity
 * with the plan's date, slot, vehicle and morning flag, and the address link starts the map
 * screen.
 */
package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CanAvailableActivity;
import com.talsatix.dfssclub.activity.MapGoActivity;
import com.talsatix.dfssclub.fragment.StudentAvailablePlanFragment2;

import org.junit.Test;

/** StudentAvailablePlanFragment2, the older available-plan tab that no screen hosts: plans by date range and plate. */
public class StudentAvailablePlan2Test extends Screens {

    private static void query(View v, int expectedRows) {
        click(v, R.id.student_available_plan_btn_query);
        waitFor(() -> rows(v, R.id.student_available_plan_listview) == expectedRows);
    }

    @Test
    public void plansInTheRangeAndOfThePlateAreListedAndBooked() throws Exception {
        loginAs("13800000001", "123456");
        FragmentActivity host = host(new StudentAvailablePlanFragment2());
        View v = root(host);
        // The ground name is the sign that the fragment's data has arrived. The range end is also
        // awaited before the first query.
        waitFor(() -> text(v, R.id.new_class_name).equals("浦东训练场"));
        waitFor(() -> text(v, R.id.student_available_plan_rb_date_to).equals(day(2, "MM月dd日")));
        assertEquals(day(1, "MM月dd日"), text(v, R.id.student_available_plan_rb_date_from));
        assertEquals("请至少提前一天预约，当天的预约不能取消", text(v, R.id.tv_show_text));

        query(v, 3);
        // Row 2 of the default range is the evening plan, with its time and lesson as shown.
        View evening = row(v, R.id.student_available_plan_listview, 2);
        assertEquals("18:30-20:30", text(evening, R.id.tv_plan_time));
        assertEquals("科目二", text(evening, R.id.tv_plan_lesson));

        click(v, R.id.student_available_plan_rb_date_to);
        // The range cannot end later than the day after tomorrow, so a pick five days ahead leaves
        // the end unchanged.
        pickDate(calendar(5));
        assertEquals("a day after the range ends the range", day(2, "MM月dd日"), text(v, R.id.student_available_plan_rb_date_to));
        click(v, R.id.student_available_plan_rb_date_to);
        pickDate(calendar(1));
        // Ending the range tomorrow gives 2 plans, and the plate "V02" typed before the next query
        // narrows them to 1.
        query(v, 2);
        ((EditText) v.findViewById(R.id.ava_search_et_input)).setText("V02");
        query(v, 1);

        row(v, R.id.student_available_plan_listview, 0).findViewById(R.id.btn_plan_date).performClick();
        Intent book = next(host, CanAvailableActivity.class);
        assertEquals(day(1, "yyyy-MM-dd"), book.getStringExtra("datingCarDate"));
        assertEquals("S1", book.getStringExtra("trainingTimeSlotId"));
        assertEquals("V02", book.getStringExtra("vehicleNum"));
        // The default of true makes this check fail if the isMorning extra is missing.
        assertFalse(book.getBooleanExtra("isMorning", true));

        click(v, R.id.tv_go_to_this);
        // The address link starts the map screen with the training ground's address as the address
        // extra.
        assertEquals("上海市浦东新区训练场路8号", next(host, MapGoActivity.class).getStringExtra("address"));
    }
}
