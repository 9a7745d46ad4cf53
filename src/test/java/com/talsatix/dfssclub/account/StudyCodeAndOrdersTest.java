/*
 * Drives two entries of the main screen's personal tab, the learning-code screen and the orders
 * screen, for a logged-in user. Each test logs in, opens the main screen through myTab, clicks an
 * entry, then reads either the intent the main screen started or the views of the opened screen. A
 * bound student sees a code, a QR bitmap and their class, while an account without a binding is
 * sent to the settle screen instead. The order test polls for the badge counts and list rows
 * before reading them.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.MyOrderActivity;
import com.talsatix.dfssclub.activity.MyStudyCodeActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;

import org.junit.Test;

/** MyStudyCodeActivity and MyOrderActivity, opened from the "我的" tab. */
public class StudyCodeAndOrdersTest extends ScreenTest {

    /**
     * Logging in before openMain makes the tab show that account; the click on the treasure-box
     * tab is what switches to the personal tab.
     */
    private MainActivity myTab(String phone, String password) throws Exception {
        loginAs(phone, password);
        MainActivity main = openMain();
        click(main, R.id.main_tab_treasure_box);
        return main;
    }

    @Test
    public void studyCodeShowsTheStudentsCode() throws Exception {
        MainActivity main = myTab("13800000001", "123456");
        click(main, R.id.my_study_car_code);
        MyStudyCodeActivity code = next(main, MyStudyCodeActivity.class);
        // Only the prefix of the code passed in the intent is checked, so whatever follows the
        // student number is free to change between runs.
        assertTrue(code.getIntent().getStringExtra("bus_code").startsWith("DFSSLEARN|S20240001|"));
        assertEquals("我的学车码", text(code, R.id.webView_title));
        assertEquals("张三", text(code, R.id.tv_name));
        assertEquals("C1手动挡普通班", text(code, R.id.tv_class_type));
        // The cast to BitmapDrawable throws ClassCastException if the QR view holds another kind
        // of drawable, so this also checks that a bitmap was set.
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.two_code_order)).getDrawable()).getBitmap());
        click(code, R.id.back_up);
        assertTrue(code.isFinishing());
    }

    @Test
    public void studyCodeOfAnUnboundUserAsksToBindFirst() throws Exception {
        MainActivity main = myTab("13800000002", "abcdef");
        click(main, R.id.my_study_car_code);
        // The started intent is only read, never opened, so just its target class and bind
        // scenario are checked.
        Intent settle = waitNext(main);
        assertEquals(StudentSettleActivity.class.getName(), settle.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the comparison with 12.
        assertEquals(12, settle.getIntExtra("bindScenario", 0));
    }

    @Test
    public void ordersShowTheirTabsAndCounts() throws Exception {
        MainActivity main = myTab("13800000001", "123456");
        click(main, R.id.my_order);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        // The badges fill in after the screen is set up, so the test waits until the first one
        // turns visible before reading its text.
        waitFor(() -> orders.findViewById(R.id.no_consume_order_msg_flag).getVisibility() == View.VISIBLE);
        assertEquals("1", text(orders, R.id.no_consume_order_msg_flag));
        // The two empty badges are expected to be INVISIBLE, not GONE, and this exact value is
        // what the test checks.
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.no_pay_order_msg_flag).getVisibility());
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.no_evalute_order_msg_flag).getVisibility());
        ListView all = shownList(orders);
        waitFor(() -> all.getCount() == 1);
        // The adapter item is compared by equals with a String, so it has to be that formatted
        // text: the service name, a newline, then the status and time separated by two spaces.
        assertEquals("星途陪练\n待使用  2024-05-01 10:00:00", all.getAdapter().getItem(0));

        click(orders, R.id.my_order_rb_no_payment);
        // The lookup runs after the tab click, so it searches the fragment that the click just
        // brought up.
        View none = shownFragment(orders).getView().findViewById(R.id.layout_no_data);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        click(orders, R.id.my_order_rb_no_consume);
        ListView unused = shownList(orders);
        waitFor(() -> unused.getCount() == 1);
        click(orders, R.id.setting_btn_back);
        assertTrue(orders.isFinishing());
    }

    /**
     * Returns the first fragment in the manager's list that is not hidden and has a view. idle
     * runs pending transactions first, so a tab switch made just before the call is already
     * applied. If no fragment qualifies it throws AssertionError, which fails the test with a
     * message.
     */
    private static Fragment shownFragment(MyOrderActivity orders) {
        idle();
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static ListView shownList(MyOrderActivity orders) {
        // The lookup is scoped to the visible tab's view, so the same list id resolves to the list
        // of whichever tab is showing.
        return shownFragment(orders).getView().findViewById(R.id.my_order_listview);
    }
}
