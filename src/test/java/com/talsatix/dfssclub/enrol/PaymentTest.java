/*
 * Tests the three payment screens: opening one from the order list, which payment methods each
 * school's price offers, the agreement check, the result WeChat's broadcast brings, and the shop
 * order totals. payController enrols the user, opens their first unpaid order and taps its pay
 * button. weChatAnswers sends the broadcast the app receives after a WeChat payment, and the
 * server's markPaid sets the order paid before that broadcast is sent.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.view.ViewGroup;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.ConfirmPaymentActivity;
import com.talsatix.dfssclub.activity.EnrollmentOrdersActivity;
import com.talsatix.dfssclub.activity.OnlinePayAllActivity;
import com.talsatix.dfssclub.activity.OnlinePaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** ConfirmPaymentActivity (from the order list's pay button), OnlinePaymentActivity and OnlinePayAllActivity, through ActPayBase. */
public class PaymentTest extends EnrolTest {

    /** Pays an unpaid order of the user from the order list. */
    ConfirmPaymentActivity openPayment(long school, String trainPriceId) throws Exception {
        return payController(school, trainPriceId).get();
    }

    /**
     * Enrols the user for the school's price, opens the first page of orders and taps pay on its
     * first row; the controller lets a test drive the payment screen's lifecycle.
     */
    ActivityController<ConfirmPaymentActivity> payController(long school, String trainPriceId) throws Exception {
        enrol(school, trainPriceId, 0);
        EnrollmentOrdersActivity list = EnrollmentOrdersTest.openOrders(1);
        EnrollmentOrdersTest.row(list, 0).findViewById(R.id.btn_submit).performClick();
        return nextController(list, ConfirmPaymentActivity.class);
    }

    /** What WeChat's answer screen (WXPayEntryActivity) broadcasts to the app. */
    static void weChatAnswers(int errCode) {
        // Limited to the app's package by setPackage; idle is called so the receiver has run
        // before the test goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.talsatix.dfssclub.WECHAT_PAY")
                .putExtra("wechat_pay_result", errCode).setPackage("com.talsatix.dfssclub"));
        idle();
    }

    static String dialogText(Dialog d) {
        // The notice text is the first child of the dialog's content layout.
        return ((TextView) ((ViewGroup) d.findViewById(R.id.confirm_dialog_content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void offersTheSchoolsMethodsAndStaysUnpaid() throws Exception {
        loginNewcomer();
        ConfirmPaymentActivity pay = openPayment(1, "TP1");
        String orderId = orders().get(0).getAsJsonObject().get("orderId").getAsString();
        assertEquals(orderId, text(pay, R.id.text_orderId));
        // The price of TP1 for school 1, with two decimals.
        assertEquals("￥5800.00", text(pay, R.id.text_realprice));
        // All three method rows are shown for school 1's TP1.
        assertTrue(shown(pay, R.id.show_wechat));
        assertTrue(shown(pay, R.id.layout_show_jingdong));
        assertTrue(shown(pay, R.id.layout_yin_lian));

        // the agreement starts ticked; unticked, nothing is paid
        click(pay, R.id.image_agree);
        click(pay, R.id.btn_next);
        assertEquals("请同意支付协议", toast());
        // Once the box is ticked again, next passes the agreement check, and the payment itself
        // then fails.
        click(pay, R.id.image_disagree);
        click(pay, R.id.btn_next);
        waitFor(() -> "支付失败".equals(toast()));
        click(pay, R.id.payment_weixin);
        click(pay, R.id.btn_next);
        // With WeChat chosen and no WeChat client on the device, the user is asked to install it.
        waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(toast()));

        click(pay, R.id.layout_details_show);
        // The details toggle reveals the order details layout.
        assertTrue(shown(pay, R.id.layout_details));
    }

    @Test
    public void otherSchoolsAndMotorbikesOfferFewerMethods() throws Exception {
        loginNewcomer();
        ConfirmPaymentActivity moto = openPayment(1, "TP3");
        assertTrue(shown(moto, R.id.show_wechat));
        // TP3 keeps WeChat but hides layout_show_jingdong; school 4's TP7 shows neither
        // show_wechat nor layout_yin_lian.
        assertFalse(shown(moto, R.id.layout_show_jingdong));
        loginAs("13800000001", "123456");
        ConfirmPaymentActivity other = openPayment(4, "TP7");
        assertFalse(shown(other, R.id.show_wechat));
        assertFalse(shown(other, R.id.layout_yin_lian));
    }

    @Test
    public void weChatsAnswerShowsTheReceiptNoticeOnceThenTheGuideOrHome() throws Exception {
        loginNewcomer();
        ActivityController<ConfirmPaymentActivity> controller = payController(1, "TP1");
        ConfirmPaymentActivity pay = controller.get();
        // A full stop and restart happens before the answer arrives; the dialog count then proves
        // the notice is shown once, not once per registration.
        controller.pause().stop().restart().start().resume();
        // The order is set paid on the server before WeChat's answer arrives.
        server.markPaid(orders().get(0).getAsJsonObject().get("orderId").getAsString());
        int before = ShadowDialog.getShownDialogs().size();
        weChatAnswers(0);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您的付款已成功，如需换取缴费收据请持本人身份证到学校报名中心或报名分部打印。", dialogText(notice));
        notice.findViewById(R.id.confirm_alert_dialog_btn).performClick();
        // Closing the notice opens the home screen and ends the payment screen.
        assertEquals("MainActivity", started(pay));
        assertTrue(pay.isFinishing());

        loginAs("13800000001", "123456");
        ConfirmPaymentActivity school4 = openPayment(4, "TP7");
        // School 4's reminder image must load first; its URL is what the notice button then opens.
        waitFor(() -> field(school4, "reminderImage") != null);
        weChatAnswers(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_alert_dialog_btn).performClick();
        Intent guide = shadowOf(school4).getNextStartedActivity();
        assertEquals(server.url() + "img/reminder-4.png", guide.getStringExtra("content"));
        // Error code -2 gives the failure toast.
        weChatAnswers(-2);
        assertEquals("支付失败", toast());
    }

    static OnlinePaymentActivity openShopPayment(String orderId, String carWash) {
        Bundle b = new Bundle();
        // Two units at 1000.0 each, so the screen shows the total 2 × 1000.0 = 2000.0.
        b.putInt("shuliang", 2);
        b.putString("miaoshu", "城市道路陪练 10学时");
        b.putString("priceDescription", "￥1000.00");
        b.putString("orderId", orderId);
        b.putDouble("price", 1000.0);
        b.putString("carWash", carWash);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlinePaymentActivity.class).putExtras(b);
        return Robolectric.buildActivity(OnlinePaymentActivity.class, i).setup().get();
    }

    @Test
    public void shopOrderPaymentShowsTheTotalAndOpensTheCodeOnceWeChatPays() throws Exception {
        loginAs("13800000001", "123456");
        com.google.gson.JsonObject want = com.google.gson.JsonParser.parseString(
                "{\"skus\":[{\"skuId\":\"7021\",\"purchaseCount\":2}]}").getAsJsonObject();
        // Creates a real order for two of sku 7021 so that its id can be marked paid later.
        String orderId = post("api/v1/ecommerce/Order/Create", want).getAsJsonObject("data").get("orderId").getAsString();
        OnlinePaymentActivity pay = openShopPayment(orderId, "");
        assertEquals("数量X2", text(pay, R.id.tv_count));
        assertEquals("￥2000.0", text(pay, R.id.tv_heji));
        assertEquals("城市道路陪练 10学时", text(pay, R.id.tv_description));
        click(pay, R.id.btn_next);
        // Pressing next before choosing WeChat ends in the failure toast.
        waitFor(() -> "支付失败".equals(toast()));
        click(pay, R.id.payment_layout_weixin);
        click(pay, R.id.btn_next);
        waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(toast()));

        server.markPaid(orderId);
        weChatAnswers(0);
        assertEquals("支付成功", toast());
        // A successful answer opens the order's code screen with the same order id.
        assertEquals(orderId, next(pay, com.talsatix.dfssclub.activity.OrderTwoCodeActivity.class).getIntent().getStringExtra("orderId"));

        // A non-empty carWash moves the description into the count field and leaves the
        // description field empty.
        OnlinePaymentActivity wash = openShopPayment(orderId, "carWash");
        assertEquals("城市道路陪练 10学时", text(wash, R.id.tv_count));
        assertEquals("", text(wash, R.id.tv_description));
        Intent all = new Intent(RuntimeEnvironment.getApplication(), OnlinePayAllActivity.class)
                .putExtra("pay", 1).putExtra("orderId", orderId);
        OnlinePayAllActivity payAll = Robolectric.buildActivity(OnlinePayAllActivity.class, all).setup().get();
        // With pay 1, OnlinePayAllActivity loads the order itself; the summary holds the order id,
        // the item, its unit price, the count and a two-decimal total.
        waitFor(() -> !text(payAll, R.id.online_pay_all_tv_order).isEmpty());
        assertEquals("订单号：" + orderId + "\n城市道路陪练 10学时 ￥1000.00 数量X2\n合计 ￥2000.00",
                text(payAll, R.id.online_pay_all_tv_order));
    }
}
