/*
 * Tests the list of cars kept for driving-limit reminders, opened directly because no screen
 * starts it. Each car is added, edited and deleted through the form screen. The test opens the
 * form itself from the intent the list started. After each form closes, the controller pauses and
 * resumes the list so it reloads. The final check asks the server, so the deletion is confirmed
 * beyond the empty view.
 */
package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AddLimitRemingingActivity;
import com.talsatix.dfssclub.activity.LimitedRemindingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** LimitedRemindingActivity (nothing in the app starts it): the user's cars for limit reminders. */
public class LimitedRemindingTest extends Screens {

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    @Test
    public void addEditAndDeleteACar() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<LimitedRemindingActivity> screen = Robolectric.buildActivity(LimitedRemindingActivity.class).setup();
        LimitedRemindingActivity list = screen.get();
        View v = root(list);
        // The list starts empty, so the no-data view is the first thing to wait for.
        waitFor(() -> v.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);

        click(v, R.id.id_add_car_info);
        Intent add = next(list, AddLimitRemingingActivity.class);
        // Adding is marked by usageScenario being true; a missing extra reads false and fails the
        // check.
        assertTrue(add.getBooleanExtra("usageScenario", false));
        AddLimitRemingingActivity form = open(AddLimitRemingingActivity.class, add);
        View f = root(form);
        type(f, R.id.et_prefix_province, "沪");
        type(f, R.id.et_prefix_letter, "B");
        type(f, R.id.et_plate_left, "12345");
        click(f, R.id.btn_save);
        // A plate with no city is refused with a toast and the form stays open.
        assertEquals("请填写车牌号和限行城市", toast());
        type(f, R.id.et_limit_city, "上海");
        click(f, R.id.btn_save);
        // The form finishing means the save went through, but the list only shows the car after
        // the pause and resume below.
        waitFor(form::isFinishing);

        screen.pause().resume();
        waitFor(() -> rows(v, R.id.limited_list) == 1);
        View car = row(v, R.id.limited_list, 0);
        // The plate is shown as province, letter and number joined with no separators: "沪", "B"
        // and "12345" give "沪B12345".
        assertEquals("沪B12345", text(car, R.id.tv_plate_num));
        assertEquals("上海", text(car, R.id.tv_limit_city));
        assertEquals(View.GONE, v.findViewById(R.id.layout_no_data).getVisibility());

        car.findViewById(R.id.btn_edit_car).performClick();
        Intent edit = next(list, AddLimitRemingingActivity.class);
        // The edit intent carries only the numeric part of the plate in carNumStr.
        assertEquals("12345", edit.getStringExtra("carNumStr"));
        AddLimitRemingingActivity editForm = open(AddLimitRemingingActivity.class, edit);
        assertEquals("编辑车辆", text(root(editForm), R.id.tv_title));
        type(root(editForm), R.id.et_limit_city, "北京");
        click(root(editForm), R.id.btn_save);
        waitFor(editForm::isFinishing);
        screen.pause().resume();
        waitFor(() -> "北京".equals(text(row(v, R.id.limited_list, 0), R.id.tv_limit_city)));
        // Still one row after the edit, so editing changes the car in place rather than adding
        // another one.
        assertEquals(1, rows(v, R.id.limited_list));

        row(v, R.id.limited_list, 0).findViewById(R.id.btn_delete_car).performClick();
        assertEquals("您是否删除该车辆？", question());
        answer(true);
        waitFor(() -> v.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        // The server's list for the user is checked as well, so the empty view is not the only
        // proof that the car was deleted.
        assertEquals(0, call("GET", "api/v2/AutoSvc/AutoPlateNum/List").getAsJsonObject("data").getAsJsonArray("carInfos").size());
    }
}
