/*
 * Checks the class-hour purchase screen against the test server. The three option groups come from
 * the server's products, and the total follows each choice. Choosing a car type rebuilds the
 * lesson group and the price, so the assertions follow the order in which the choices are made.
 * Payment is tried through WeChat, which only gives a not-installed toast, and then through
 * Alipay, which fails. The order counts as paid only after the server marks it and the WeChat
 * result broadcast arrives.
 */
package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.BuyClassHourNewActivity;
import com.talsatix.dfssclub.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** BuyClassHourNewActivity: car type, lesson and hours from the server's SKUs, then the order and its payment. */
public class BuyClassHourTest extends Screens {

    /**
     * Joins the texts of the group's children with commas, so buttons "2" and "4" give "2,4"; any
     * child that is not a RadioButton throws ClassCastException.
     */
    private static String options(View v, int groupId) {
        RadioGroup group = v.findViewById(groupId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((RadioButton) group.getChildAt(i)).getText());
        }
        return s.toString();
    }

    /**
     * Calling setChecked on a RadioGroup's child notifies the group's change listener, which is
     * what drives the price updates checked below.
     */
    private static void choose(View v, int groupId, int pos) {
        ((RadioButton) ((RadioGroup) v.findViewById(groupId)).getChildAt(pos)).setChecked(true);
    }

    /**
     * Every submit goes through the same confirmation, so its question is checked each time before
     * it is accepted.
     */
    private static void submit(View v) {
        click(v, R.id.btn_submit);
        assertEquals("是否确定提交信息并立即购买", question());
        answer(true);
    }

    @Test
    public void pricesFollowTheChoiceAndTheOrderIsPaidOnlyWhenThePaymentSaysSo() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<BuyClassHourNewActivity> screen = Robolectric.buildActivity(BuyClassHourNewActivity.class).setup();
        BuyClassHourNewActivity buy = screen.get();
        View v = root(buy);
        // A non-empty total is taken as the sign that the products have loaded and the groups are
        // filled.
        waitFor(() -> !text(v, R.id.tv_all_price).isEmpty());
        assertEquals("手动挡,自动挡", options(v, R.id.flow_radiogroup1));
        assertEquals("科目二", options(v, R.id.flow_radiogroup2));
        assertEquals("2,4", options(v, R.id.flow_radiogroup3));
        // With the first option of each group the total is 300.00, and choosing 4 hours gives
        // 580.00 rather than 600.00, so the total comes from the chosen product, not from hours
        // times a rate.
        assertEquals("￥300.00", text(v, R.id.tv_all_price));
        choose(v, R.id.flow_radiogroup3, 1);
        assertEquals("￥580.00", text(v, R.id.tv_all_price));
        assertEquals("科目二4学时", text(v, R.id.tv_real_price));
        // Switching to the second car type replaces the lesson options with a single different one
        // and gives a new total, while the hours group stays visible.
        choose(v, R.id.flow_radiogroup1, 1);
        assertEquals("科目三", options(v, R.id.flow_radiogroup2));
        assertEquals("￥360.00", text(v, R.id.tv_all_price));
        assertEquals(View.VISIBLE, v.findViewById(R.id.flow_radiogroup3).getVisibility());

        submit(v);
        waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(toast()));
        // Reads from the server the id of the order that the first submit created, so the retry
        // can be shown to reuse it.
        String orderId = call("GET", "api/v1/testscan").getAsJsonObject("data").get("id").getAsString();
        click(v, R.id.payment_zhifubao);
        submit(v);
        waitFor(() -> "支付失败".equals(toast()));
        // The same id after a second submit shows that the retry did not create a new order.
        assertEquals(orderId, call("GET", "api/v1/testscan").getAsJsonObject("data").get("id").getAsString());

        server.markPaid(orderId);
        screen.pause().resume(); // to WeChat and back, whose result screen then tells the app
        // setPackage limits the broadcast to the app's own receivers; with the order already
        // marked paid, a result of 0 leads to the success toast.
        buy.sendBroadcast(new Intent("com.talsatix.dfssclub.WECHAT_PAY").putExtra("wechat_pay_result", 0).setPackage(buy.getPackageName()));
        idle();
        assertEquals("支付成功！", toast());
        next(buy, MainActivity.class);
        // next() has already taken one MainActivity intent, so a null here proves there was no
        // second start.
        assertNull("paid once, so the main screen opens once", shadowNext(buy));
    }
}
