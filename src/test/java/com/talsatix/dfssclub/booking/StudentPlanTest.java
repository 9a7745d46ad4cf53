/*
 * Exercises the student's plan screen after login. Opening it waits for the training base name and
 * two progress rows, so no assertion runs on an unloaded view. The tests check the profile fields
 * and outgoing links, and the extras the available-plan query passes to the slot search. They also
 * check booking a time through the car list, which moves the plan screen to its booked tab, and
 * changing a booked row's bus line and meal. The last test checks that the tab switch still
 * happens when the plan screen was stopped while the booking was made.
 */
package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.BuyClassHourNewActivity;
import com.talsatix.dfssclub.activity.CanAvailableActivity;
import com.talsatix.dfssclub.activity.MapGoActivity;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.activity.PlanTimeActivity;
import com.talsatix.dfssclub.activity.StudentPlanActivity;
import com.talsatix.dfssclub.dialog.BusLineChooseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** StudentPlanActivity with its available-plan tab (StudentAvailablePlanFragment). */
public class StudentPlanTest extends Screens {

    /**
     * Both waits guard against reading the screen before its data has arrived.
     */
    private StudentPlanActivity openPlans() throws Exception {
        loginAs("13800000001", "123456");
        StudentPlanActivity plans = open(StudentPlanActivity.class);
        waitFor(() -> text(root(plans), R.id.new_class_name).equals("浦东训练场"));
        waitFor(() -> rows(root(plans), R.id.progress_list) == 2);
        return plans;
    }

    @Test
    public void showsTheStudentsProgressAndTrainingBase() throws Exception {
        StudentPlanActivity plans = openPlans();
        View v = root(plans);
        waitFor(() -> text(v, R.id.tv_name).equals("张三"));
        assertEquals("C1手动挡普通班", text(v, R.id.tv_trainPriceName));
        assertEquals("请至少提前一天预约，当天的预约不能取消", text(v, R.id.tv_progress_prompt));
        assertEquals("训练方式：定车定教练或随机", text(v, R.id.tv_you_shi));
        assertEquals("上海市浦东新区训练场路8号", text(v, R.id.tv_address));
        // The first progress row shows hours learned over hours required, here 4 of 16.
        assertEquals("已学4/16学时", text(row(v, R.id.progress_list, 0), R.id.tv_progress_txt));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rb_tab2).getVisibility());

        // The buy link opens a web page under the test server's h5 path, while tv_right opens the
        // native purchase screen.
        click(v, R.id.tv_buy_time_plan);
        Intent web = next(plans, NeuWebViewActivity.class);
        assertEquals(server.url() + "h5/buy-hours.html", web.getStringExtra("contentUrl"));
        click(v, R.id.tv_right);
        next(plans, BuyClassHourNewActivity.class);
        click(v, R.id.tv_go_to_this);
        // Compared with a tolerance because the latitude travels as a double extra.
        assertEquals(31.225, next(plans, MapGoActivity.class).getDoubleExtra("latitude", 0), 1e-9);

        ((RadioButton) v.findViewById(R.id.rb_tab2)).setChecked(true);
        ((CheckBox) v.findViewById(R.id.cb_show_vehicleNum)).setChecked(true);
        ((EditText) v.findViewById(R.id.ava_search_et_input)).setText("V01");
        // With tab2 checked, the vehicle box ticked and V01 typed, the query carries base TB1,
        // vehicle V01 and trainingWay 2.
        click(v, R.id.student_available_plan_btn_query);
        Intent query = next(plans, PlanTimeActivity.class);
        assertEquals("TB1", query.getStringExtra("trainingBaseId"));
        assertEquals("V01", query.getStringExtra("vehicleNum"));
        assertEquals(2, query.getIntExtra("trainingWay", 0));
        ((EditText) v.findViewById(R.id.ava_search_et_input)).setText("");
        // Without a vehicle number this search finds one date with one time.
        click(v, R.id.student_available_plan_btn_query);
        // The recorded intent is opened as a real activity so that its list loads.
        PlanTimeActivity random = open(PlanTimeActivity.class, next(plans, PlanTimeActivity.class));
        waitFor(() -> rows(root(random), R.id.plan_time_listview) == 1);
        assertEquals(1, rows(row(root(random), R.id.plan_time_listview, 0), R.id.gv_plan_grp_times));
    }

    /** Books the slot'th time of the first date of the slot search, with its first car. */
    private static void book(PlanTimeActivity times, int slot) {
        // Taps the time cell at index slot on the first date, which opens the car list for that
        // time.
        row(row(root(times), R.id.plan_time_listview, 0), R.id.gv_plan_grp_times, slot).findViewById(R.id.tv_time).performClick();
        CanAvailableActivity cars = open(CanAvailableActivity.class, next(times, CanAvailableActivity.class));
        waitFor(() -> rows(root(cars), R.id.list_view) > 0);
        row(root(cars), R.id.list_view, 0).findViewById(R.id.item_student_available_plan_btn_date).performClick();
        // Confirms the booking dialog. The car list then finishes, and the success toast proves
        // the server accepted the booking.
        answer(true);
        waitFor(cars::isFinishing);
        assertTrue(toast().startsWith("预约成功！"));
    }

    @Test
    public void aBookingTakesThePlansToTheBookedTab() throws Exception {
        StudentPlanActivity plans = openPlans();
        click(root(plans), R.id.student_available_plan_btn_query);
        PlanTimeActivity times = open(PlanTimeActivity.class, next(plans, PlanTimeActivity.class));
        waitFor(() -> rows(root(times), R.id.plan_time_listview) == 1);
        // The default query finds two times on the first date, where the vehicle-free tab2 query
        // above found one.
        assertEquals(2, rows(row(root(times), R.id.plan_time_listview, 0), R.id.gv_plan_grp_times));
        book(times, 0);
        // After a booking, the booked time is marked as full.
        waitFor(() -> row(row(root(times), R.id.plan_time_listview, 0), R.id.gv_plan_grp_times, 0)
                .findViewById(R.id.tv_time_isfull).getVisibility() == View.VISIBLE);

        // Idling lets the booking's event reach the plan screen, which checks the booked tab and
        // lists two booked rows.
        idleFor(1000);
        assertTrue(((RadioButton) root(plans).findViewById(R.id.student_plan_rb_dated)).isChecked());
        waitFor(() -> rows(root(plans), R.id.student_dated_plan_listview) == 2);
        // A second booking adds a third booked row.
        book(times, 1);
        waitFor(() -> rows(root(plans), R.id.student_dated_plan_listview) == 3);

        // Row 1 is used for the map, bus and meal checks that follow.
        View booked = row(root(plans), R.id.student_dated_plan_listview, 1);
        booked.findViewById(R.id.tv_go_to_this).performClick();
        assertEquals("浦东训练场", next(plans, MapGoActivity.class).getStringExtra("trainingBaseName"));
        booked.findViewById(R.id.btn_change).performClick();
        waitFor(() -> dialog(BusLineChooseDialog.class) != null);
        Dialog bus = dialog(BusLineChooseDialog.class);
        // The bus line starts unset and shows the placeholder.
        assertEquals("请选择", text(bus.getWindow().getDecorView(), R.id.tv_bus_line));
        // This opens a popup list. Its first item is then clicked through the application's latest
        // popup window.
        bus.findViewById(R.id.choose_bus_line).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // Submitting the line gives a toast, and the booked row relabels itself with the chosen
        // line.
        bus.findViewById(R.id.brn_next).performClick();
        waitFor(() -> "已设置班车：1号线 世纪大道-训练场".equals(toast()));
        waitFor(() -> text(row(root(plans), R.id.student_dated_plan_listview, 1), R.id.item_schoolBusLineName).equals("1号线 世纪大道-训练场"));

        // Ordering opens a dialog whose items are built into common_alert_items.
        row(root(plans), R.id.student_dated_plan_listview, 1).findViewById(R.id.item_student_date_plan_ordering).performClick();
        waitFor(() -> dialog().findViewById(R.id.common_alert_items) != null);
        ViewGroup meals = dialog().findViewById(R.id.common_alert_items);
        // The last item is the 25.00 set, and clicking it records the meal on the row.
        TextView last = (TextView) meals.getChildAt(meals.getChildCount() - 1);
        assertEquals("午餐B套餐 ￥25.00", last.getText().toString());
        last.performClick();
        waitFor(() -> text(row(root(plans), R.id.student_dated_plan_listview, 1), R.id.tv_msg).equals("已订餐：午餐B套餐"));
    }

    /** The booking screens cover the plans, so these are stopped when the booking's event arrives. */
    @Test
    public void aBookingMadeOverThePlansShowsTheBookedTabOnReturn() throws Exception {
        loginAs("13800000001", "123456");
        // Built through a controller rather than open() so the test can drive its pause, stop and
        // restart.
        ActivityController<StudentPlanActivity> screen = Robolectric.buildActivity(StudentPlanActivity.class).setup();
        StudentPlanActivity plans = screen.get();
        waitFor(() -> text(root(plans), R.id.new_class_name).equals("浦东训练场"));
        waitFor(() -> rows(root(plans), R.id.progress_list) == 2);
        click(root(plans), R.id.student_available_plan_btn_query);
        PlanTimeActivity times = open(PlanTimeActivity.class, next(plans, PlanTimeActivity.class));
        // Stopping the plan screen while the slot search is open mimics it being covered.
        screen.pause().stop();
        waitFor(() -> rows(root(times), R.id.plan_time_listview) == 1);
        // The booking happens while the plan screen is stopped.
        book(times, 0);
        idleFor(1000);
        // After restart and resume, the booked tab is checked, so the event was not lost while
        // stopped.
        screen.restart().resume();
        idleFor(1000);
        assertTrue(((RadioButton) root(plans).findViewById(R.id.student_plan_rb_dated)).isChecked());
    }
}
