/*
 * Checks the logged-in user's enrolment order list and the two order detail screens, using orders
 * created directly on the server by EnrolTest.enrol. openOrders waits until both the adapter and
 * the record-count header show the expected number of rows, and row builds a fresh row view for
 * reading. The detail screen depends on the order's template: template 0 opens
 * OnlineOrderDetailActivity and template 2 opens OnlineOrderDetailForGaoAnActivity.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.EnrollmentOrdersActivity;
import com.talsatix.dfssclub.activity.OnlineOrderDetailActivity;
import com.talsatix.dfssclub.activity.OnlineOrderDetailForGaoAnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** EnrollmentOrdersActivity (opened with no extras, as the home page does) and the two order details. */
public class EnrollmentOrdersTest extends EnrolTest {

    static EnrollmentOrdersActivity openOrders(int rows) {
        EnrollmentOrdersActivity a = Robolectric.buildActivity(EnrollmentOrdersActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview_enrollment_orders);
        // Waiting on the header as well as the adapter means the assertions run only once both
        // show the loaded orders. For rows = 2 the header must read 您共有2次报名记录.
        waitFor(() -> list.getAdapter().getCount() == rows && text(a, R.id.text_record_count).equals("您共有" + rows + "次报名记录"));
        return a;
    }

    static View row(EnrollmentOrdersActivity a, int i) {
        ListView list = a.findViewById(R.id.listview_enrollment_orders);
        // Returns a new view on each call, so callers fetch the row again after the data changes.
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOrdersAndCancelsAnUnpaidOne() throws Exception {
        loginNewcomer();
        String id = enrol(1, "TP1", 0);
        EnrollmentOrdersActivity a = openOrders(1);
        View row = row(a, 0);
        assertEquals(id, rowText(row, R.id.text_orderid));
        assertEquals("C1手动挡普通班", rowText(row, R.id.text_trainpricename));
        // The row shows the real price with two decimals (￥5800.00), where the introduction screen
        // showed ￥5800.
        assertEquals("￥5800.00", rowText(row, R.id.text_realPrice));
        assertEquals("待支付", rowText(row, R.id.text_statustxt));
        // An unpaid order offers payment and cancel, but not photo upload.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_up_photo).getVisibility());

        row.findViewById(R.id.btn_cancel).performClick();
        // The wait reads row 0 again through the adapter rather than relying on the earlier row
        // view.
        waitFor(() -> "订单已取消".equals(toast()) && rowText(row(a, 0), R.id.text_statustxt).equals("已取消"));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.btn_cancel).getVisibility());
        // The server must agree: once cancelled, the newest order's status field reads 4.
        assertEquals(4, orders().get(0).getAsJsonObject().get("status").getAsInt());

        click(a, R.id.go_on_signup);
        assertEquals("CarChooseActivity", started(a));
    }

    @Test
    public void aRowOpensTheOrdersDetailForItsTemplate() throws Exception {
        loginNewcomer();
        // Orders come back newest first. The template-0 order made second is row 0, and school 3's
        // template-2 order is row 1.
        enrol(3, "TP6", 2);
        String plain = enrol(1, "TP1", 0);
        EnrollmentOrdersActivity a = openOrders(2);
        // The GaoAn order's row hides its real-price block.
        assertFalse(row(a, 1).findViewById(R.id.layout_real_price).getVisibility() == View.VISIBLE);

        ((ListView) a.findViewById(R.id.listview_enrollment_orders)).performItemClick(null, 0, 0);
        OnlineOrderDetailActivity d = next(a, OnlineOrderDetailActivity.class);
        assertEquals(plain, text(d, R.id.text_orderId));
        assertEquals("赵一", text(d, R.id.text_name));
        // The detail shows the list price ￥6000 next to the real price ￥5800.00.
        assertEquals("￥6000", text(d, R.id.text_price));
        assertEquals("￥5800.00", text(d, R.id.text_realprice));
        assertEquals("1号线 世纪大道-训练场", text(d, R.id.text_busLinename));
        assertEquals("在线支付", text(d, R.id.text_pay_type));
        assertEquals("否", text(d, R.id.tv_use_point));

        ((ListView) a.findViewById(R.id.listview_enrollment_orders)).performItemClick(null, 1, 1);
        OnlineOrderDetailForGaoAnActivity g = next(a, OnlineOrderDetailForGaoAnActivity.class);
        assertEquals("C1高安班", text(g, R.id.text_carTypeChoose));
        assertEquals("13312345678", text(g, R.id.edit_phoneNum));
        // enrol sends no postal code, so this field stays empty.
        assertEquals("", text(g, R.id.edit_postal_code));
        assertEquals("周老师", text(g, R.id.tv_referrer_name));
        assertEquals("13600000006", text(g, R.id.text_referrer_phone_num));
        assertEquals("增驾", text(g, R.id.text_admission_department_name));
        // Next on the GaoAn detail leads to SignOnSuccessActivity.
        click(g, R.id.btn_next);
        assertEquals("SignOnSuccessActivity", started(g));
    }
}
