/*
 * Opens three car-beauty screens straight from explicit intents and checks them against the stub
 * server. The booking test submits the form again and again, each time expecting a toast that
 * names the first empty field, then fills that field. It books, takes the new order id from the
 * order fetch API and opens that order's page. The code test decodes the QR image with ZXing,
 * marks the order used on the server and checks that status polling then stops.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarBeautifulDetailActivity;
import com.talsatix.dfssclub.activity.OrderCarBeautifulActivity;
import com.talsatix.dfssclub.activity.OrderCompleteActivity;
import com.talsatix.dfssclub.activity.OrderTwoCodeActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/**
 * The car-beauty screens nothing in the app starts, by their own intents: booking a goods spec
 * (CarBeautifulDetailActivity), the booked order (OrderCarBeautifulActivity) and a merchant order's code (OrderTwoCodeActivity2).
 */
public class CarBeautyTest extends CarTest {

    /**
     * Reads the image view's bitmap into ARGB pixels and decodes them as a QR code. If no code is
     * found, the decoder throws and the test fails.
     */
    private static String qrText(ImageView image) throws Exception {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void theChosenSpecIsBookedAndTheOrderShowsTheBooking() throws Exception {
        loginAs("13800000001", "123456");
        CarBeautifulDetailActivity beauty = open(CarBeautifulDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarBeautifulDetailActivity.class).putExtra("goods_id", 704));
        View v = root(beauty);
        // The goods details load asynchronously, so the name is awaited before the spec group is
        // touched.
        waitFor(() -> "洗车".equals(text(v, R.id.device_name)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_buy_type_detail).getVisibility());
        ((RadioGroup) v.findViewById(R.id.flow_radiogroup)).check(1);
        assertEquals("￥80.00", text(v, R.id.commodity_price));
        assertEquals("会员价", text(v, R.id.commodity_coupon));

        // The three arrays match by index: submitting with field i empty must toast missing[i],
        // and then values[i] is typed in. A null value marks the code field, whose value is first
        // requested and then read from the server's record for that phone number.
        String[] missing = {"请输入姓名", "请输入手机号", "请输入验证码"};
        int[] fields = {R.id.et_name, R.id.et_phone_num, R.id.et_auth_code};
        String[] values = {"赵六", "13900000008", null};
        for (int i = 0; i < fields.length; i++) {
            click(v, R.id.btn_submit);
            assertEquals(missing[i], toast());
            if (values[i] == null) {
                click(v, R.id.get_code);
                waitFor(() -> "验证码已发送".equals(toast()));
                values[i] = server.smsCode("13900000008");
            }
            CarServiceTest.type(v, fields[i], values[i]);
        }
        click(v, R.id.btn_submit);
        // Once the three fields are filled, only the time is missing. Picking the date one day
        // ahead and confirming in the dialog's right-hand button sends the booking.
        assertEquals("请输入预约时间", toast());
        click(v, R.id.et_yu_timer);
        pickDate(calendar(1));
        click(v, R.id.btn_submit);
        dialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        // The completion screen is started asynchronously, and the booking screen finishes itself.
        Intent done = awaitNext(beauty, OrderCompleteActivity.class);
        assertEquals("汽车美容", done.getStringExtra("orderName"));
        assertEquals("021-50000013", done.getStringExtra("phoneNum"));
        assertTrue(beauty.isFinishing());

        // The new order is taken to be the first item that the fetch endpoint returns.
        String orderId = call("GET", "api/v1/Ecommerce/Order/Fetch").getAsJsonObject("data").getAsJsonArray("items")
                .get(0).getAsJsonObject().get("orderId").getAsString();
        OrderCarBeautifulActivity order = open(OrderCarBeautifulActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderCarBeautifulActivity.class).putExtra("orderId", orderId));
        View o = root(order);
        waitFor(() -> !text(o, R.id.tv_name).isEmpty());
        assertEquals("订单号：" + orderId, text(o, R.id.tv_order_number));
        assertEquals("洗车", text(o, R.id.id_tv_goods_name));
        assertEquals("精洗", text(o, R.id.id_tv_someinfo));
        assertEquals("￥80.00", text(o, R.id.id_tv_goods_price));
        assertEquals("赵六", text(o, R.id.tv_name));
        assertEquals("13900000008", text(o, R.id.tv_phonenum));
        // Only the start of the date text is compared, against the same one-day offset that was
        // picked above.
        assertTrue(text(o, R.id.tv_date), text(o, R.id.tv_date).startsWith(day(1, "yyyy-MM-dd")));
        click(o, R.id.order_server_back);
        assertTrue(order.isFinishing());
    }

    @Test
    public void theCodeOfAPaidOrderIsShownUntilTheMerchantHasUsedIt() throws Exception {
        OrderTwoCodeActivity2 code = open(OrderTwoCodeActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderTwoCodeActivity2.class).putExtra("merchantOrderId", "M10000001"));
        View v = root(code);
        waitFor(() -> "待消费".equals(text(v, R.id.tv_succeed_hint)));
        assertEquals("星途陪练", text(v, R.id.tv_merchant_name));
        assertEquals("消费号：M10000001", text(v, R.id.tv_order_number));
        assertEquals("DFSSORDER|M10000001", qrText(v.findViewById(R.id.two_code_order)));

        // Marking the code used on the server changes the hint at the next status poll, and the
        // two seconds of idling let that poll run.
        server.markUsed("M10000001");
        idleFor(2000);
        waitFor(() -> "消费已完成".equals(text(v, R.id.tv_succeed_hint)));
        // The last status request is kept, and six more seconds pass. assertSame then compares by
        // identity, so any newer request would fail it.
        StubServer.Seen last = server.lastRequest("Order/Status");
        idleFor(6000);
        assertSame("no more asking once used", last, server.lastRequest("Order/Status"));
        click(v, R.id.back_up);
        assertTrue(code.isFinishing());
    }
}
