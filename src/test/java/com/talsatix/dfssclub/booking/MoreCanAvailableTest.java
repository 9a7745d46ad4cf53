/*
 * Tests the screen that lists one car's bookable plans. Each test logs in and opens the screen,
 * either through the slot's car list or directly, then books plans and checks full and refused
 * slots and the bus-line dialog shown after a booking. openMore follows the path a user takes and
 * waits until both the plans and the bus lines have loaded; book taps a row's button and returns
 * the confirmation question.
 */
package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CanAvailableActivity;
import com.talsatix.dfssclub.activity.MoreCanAvailableActivity;
import com.talsatix.dfssclub.dialog.BusLineChooseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MoreCanAvailableActivity: one car's bookable plans, reached by "more" on a car of CanAvailableActivity. */
public class MoreCanAvailableTest extends Screens {

    /**
     * Dates as yyyy-MM-dd, offset days from today, matching the date extras and the texts the
     * screens show.
     */
    private static String day(int offset) {
        return day(offset, "yyyy-MM-dd");
    }

    /** The free cars of tomorrow's slot, then "more" on the car'th of them, once its plans and the school's bus lines are in. */
    private MoreCanAvailableActivity openMore(String slotId, int car) throws Exception {
        // Tomorrow's slot with lesson L2 and an empty vehicleNum, the extras the car list reads.
        Intent slot = new Intent(RuntimeEnvironment.getApplication(), CanAvailableActivity.class)
                .putExtra("datingCarDate", day(1)).putExtra("trainingTimeSlotId", slotId).putExtra("lessonId", "L2").putExtra("vehicleNum", "");
        CanAvailableActivity cars = open(CanAvailableActivity.class, slot);
        // Waits until the car at index car has a row, since the list fills only after its network
        // answer.
        waitFor(() -> rows(root(cars), R.id.list_view) > car);
        row(root(cars), R.id.list_view, car).findViewById(R.id.btn_look_more).performClick();
        MoreCanAvailableActivity more = open(MoreCanAvailableActivity.class, next(cars, MoreCanAvailableActivity.class));
        // schoolBusLineChoooses is read by reflection; waiting for it means the bus-line dialog
        // after a booking has its lines.
        waitFor(() -> rows(root(more), R.id.listview) > 0 && field(more, "schoolBusLineChoooses") != null);
        return more;
    }

    /** Taps "book" on the row and returns the question asked. */
    private static String book(MoreCanAvailableActivity more, int pos) {
        row(root(more), R.id.listview, pos).findViewById(R.id.btn_plan_date).performClick();
        return question();
    }

    @Test
    public void booksAPlanOfTheCarAndSetsItsBusLine() throws Exception {
        loginAs("13800000001", "123456");
        MoreCanAvailableActivity more = openMore("S1", 0);
        View v = root(more);
        assertEquals(3, rows(v, R.id.listview));
        View second = row(v, R.id.listview, 1);
        assertEquals("14:00-16:00", text(second, R.id.tv_plan_time));
        assertTrue(text(second, R.id.tv_plan_date).startsWith(day(1) + " 星期"));

        assertEquals("预约" + day(1) + " 14:00-16:00？", book(more, 1));
        answer(true);
        // A booked plan leaves the list, so three rows become two.
        waitFor(() -> rows(v, R.id.listview) == 2);
        Dialog bus = dialog(BusLineChooseDialog.class);
        assertEquals("预约成功！\n日期：" + day(1) + " 14:00-16:00\n车辆：沪A·D1234", text(bus.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("1号线 世纪大道-训练场", text(bus.getWindow().getDecorView(), R.id.tv_bus_line));

        bus.findViewById(R.id.choose_bus_line).performClick();
        // The line choices show in a popup window whose content is a ListView; its first item is
        // picked.
        ListView lines = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        lines.performItemClick(null, 0, 0);
        bus.findViewById(R.id.brn_next).performClick();
        waitFor(() -> "已设置班车：1号线 世纪大道-训练场".equals(toast()));
        assertFalse(bus.isShowing());
    }

    @Test
    public void aTakenSlotIsFullOrRefused() throws Exception {
        loginAs("13800000001", "123456");
        MoreCanAvailableActivity first = openMore("S1", 0);
        // other is opened before any booking, so its rows still show as free when it books later.
        MoreCanAvailableActivity other = openMore("S1", 1);
        assertEquals("预约" + day(1) + " 08:00-10:00？", book(first, 0));
        answer(true);
        waitFor(() -> rows(root(first), R.id.listview) == 2);

        MoreCanAvailableActivity again = openMore("S2", 0);
        View full = row(root(again), R.id.listview, 0).findViewById(R.id.btn_plan_date);
        // In slot S2 the first plan now shows as full, and its button is disabled.
        assertEquals("已约满", ((TextView) full).getText().toString());
        assertFalse(full.isEnabled());

        book(other, 0);
        answer(true);
        // Booking from the stale screen is refused with this toast, and the screen is left with
        // one row.
        waitFor(() -> "您已预约了该时段".equals(toast()));
        assertEquals(1, rows(root(other), R.id.listview));
    }

    @Test
    public void aRefusedBusListOnlySaysWhy() throws Exception {
        loginAs("13800000002", "abcdef");
        open(MoreCanAvailableActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreCanAvailableActivity.class)
                .putExtra("vehicleNum", "沪A·D1234"));
        // the plans and the bus lines are both refused to a user not bound to the school
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        // The latest toast gives the reason, and neither refusal produces the generic
        // processing-error toast.
        assertEquals("请先绑定学员信息", toast());
        assertFalse(ShadowToast.showedToast("数据处理出错"));
    }
}
