/*
 * Tests the car-service pages: the list screen's menu, the maintenance list of a merchant's goods,
 * and the goods detail with its booking form. On submit the form checks its fields in a fixed
 * order: name, VIN length, time, model, and for repairs the fault. Each failed check shows a
 * toast, and the phone number is checked when a code is requested. Once the checks pass, a confirm
 * dialog sends the order to the test server, which then opens the completion page. A goods the
 * server does not know only produces a toast.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.*;
import com.talsatix.dfssclub.model.CommodityItem;
import com.talsatix.dfssclub.model.MerchantCategoryType;

import org.junit.Test;

/**
 * FristCarServiceListActivity (nothing starts it), the car-service screen with its maintenance list (MaintainFragment)
 * and the goods detail it opens (DetailEvaluateActivity with CarDetailFragment): the booking form and its order.
 */
public class CarServiceTest extends CarTest {

    /**
     * Reaches the car-service screen through the list's first entry.
     */
    private static CarServiceActivity1 service() {
        FristCarServiceListActivity list = open(FristCarServiceListActivity.class);
        click(root(list), R.id.first_car_service);
        return child(list, CarServiceActivity1.class);
    }

    /** The maintenance list's row pos opened, as the user taps it. */
    static DetailEvaluateActivity detail(int pos) {
        CarServiceActivity1 service = service();
        View v = root(service);
        // The list must hold the merchant's two goods before a row can be tapped.
        waitFor(() -> rows(v, R.id.listview_purchase) == 2);
        ListView list = v.findViewById(R.id.listview_purchase);
        // Row pos is clicked at list position pos + 1. That offset is what makes detail(0) open
        // goods 703, the first row's goods.
        list.performItemClick(row(v, R.id.listview_purchase, pos), pos + 1, 0);
        Intent intent = next(service, DetailEvaluateActivity.class);
        assertTrue("the list closes when it opens a detail", service.isFinishing());
        return open(DetailEvaluateActivity.class, intent);
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void theServiceMenuOpensItsPages() {
        FristCarServiceListActivity list = open(FristCarServiceListActivity.class);
        View v = root(list);
        click(v, R.id.maintain_service);
        // The maintenance entry starts HomeMoreActivity, and the insurance page is awaited rather
        // than read at once.
        next(list, HomeMoreActivity.class);
        click(v, R.id.layout_care_insurance);
        awaitNext(list, CarInsureActivity.class);
        click(v, R.id.lease_partner);
        // Leasing opens no page and only shows a toast.
        waitFor(() -> "正在建设中".equals(toast()));
        click(v, R.id.car_service_list_back);
        assertTrue(list.isFinishing());
    }

    @Test
    public void theMaintenanceListShowsTheMerchantsGoodsAndItsNotice() {
        View v = root(service());
        waitFor(() -> rows(v, R.id.listview_purchase) == 2 && "养护服务需提前一天预约。".equals(text(v, R.id.note_info)));
        // The notice text is also the first child of its box.
        assertEquals("the notice is what its box shows", "养护服务需提前一天预约。", text(v.findViewById(R.id.linear_show), 0));
        assertEquals("小保养", text(row(v, R.id.listview_purchase, 0), R.id.tv_goods_name));
        assertEquals("￥30.00", text(row(v, R.id.listview_purchase, 1), R.id.tv_goods_price));
        DetailEvaluateActivity detail = detail(0);
        CommodityItem item = (CommodityItem) detail.getIntent().getSerializableExtra("item");
        assertEquals(703, item.getGoodsId());
        // The detail receives the goods item and category 3.
        assertEquals(3, detail.getIntent().getIntExtra("merchantCategoryType", 0));
    }

    @Test
    public void aMaintenanceIsBookedWithTheFormsDetailsAfterTheChecks() throws Exception {
        loginAs("13800000001", "123456");
        DetailEvaluateActivity detail = detail(0);
        View v = root(detail);
        waitFor(() -> "小保养".equals(text(v, R.id.device_name)));
        assertEquals("￥399.00", text(v, R.id.commodity_price));
        assertEquals("021-50000013", text(v, R.id.tv_phonenum));
        // A rating of 4.2 shows as 4.0 on the half-star bar.
        assertEquals("4.2 on a half-star bar", 4.0f, ((RatingBar) v.findViewById(R.id.app_ratingbar)).getRating(), 0.01);
        // With a single spec there is nothing to pick, so the spec chooser is hidden.
        assertEquals("one spec: nothing to choose", View.GONE, v.findViewById(R.id.layout_buy_type_detail).getVisibility());
        assertTrue(v.findViewById(R.id.et_car_type).isShown());
        assertFalse("the fault is asked for repairs only", v.findViewById(R.id.edit_content).isShown());

        // On an empty form the name is the first check to fail.
        click(v, R.id.btn_submit);
        assertEquals("请输入姓名", toast());
        type(v, R.id.et_name, "王五");
        // A ten-digit number is refused when a code is requested.
        type(v, R.id.et_phone_num, "1390000000");
        click(v, R.id.get_code);
        assertEquals("请输入正确的手机号", toast());
        type(v, R.id.et_phone_num, "13900000009");
        click(v, R.id.get_code);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The code button is disabled once a code has been sent.
        assertFalse(v.findViewById(R.id.get_code).isEnabled());
        // The test server reports the code it sent to this number.
        type(v, R.id.et_auth_code, server.smsCode("13900000009"));
        // Twelve characters fail the 17-character VIN check, and the 17-character value below
        // passes it.
        type(v, R.id.et_car_type, "LSVAB1234567");
        click(v, R.id.btn_submit);
        assertEquals("车驾号不足17位", toast());
        type(v, R.id.et_car_type, "LSVAB123456789012");
        click(v, R.id.btn_submit);
        assertEquals("请输入预约时间", toast());
        click(v, R.id.et_yu_timer);
        // A date three days back is replaced by today.
        pickDate(calendar(-3));
        assertEquals("a day gone is moved to now", day(0, "MM-dd"), text(v, R.id.et_yu_timer).substring(0, 5));
        click(v, R.id.et_yu_timer);
        pickDate(calendar(2));
        // A date two days ahead is kept, with the time on the hour.
        assertTrue(text(v, R.id.et_yu_timer).startsWith(day(2, "MM-dd")) && text(v, R.id.et_yu_timer).endsWith(":00"));
        click(v, R.id.btn_submit);
        assertEquals("请输入车型", toast());
        type(v, R.id.et_car_type1, "示例轿车A");
        click(v, R.id.btn_submit);
        assertEquals("是否确定提交信息并立即预约", text(dialog().findViewById(R.id.custom_alert_dialog_content), 0));
        // Confirming the dialog is what actually sends the order.
        dialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();

        // The completion page receives the merchant name and phone, and the detail closes.
        Intent done = awaitNext(detail, OrderCompleteActivity.class);
        assertEquals("星途养护", done.getStringExtra("orderName"));
        assertEquals("021-50000013", done.getStringExtra("phoneNum"));
        assertTrue(detail.isFinishing());
        String body = server.lastRequest("Order/Create").body;
        // The request carries sku 7031 along with the form's VIN, model, name and chosen date.
        assertTrue(body, body.contains("\"skuId\":\"7031\"") && body.contains("LSVAB123456789012") && body.contains("示例轿车A")
                && body.contains("王五") && body.contains(day(2, "yyyy-MM-dd")));
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
        loginAs("13800000001", "123456");
        DetailEvaluateActivity detail = detail(0);
        View v = root(detail);
        waitFor(() -> "小保养".equals(text(v, R.id.device_name)));
        type(v, R.id.et_name, "王五");
        type(v, R.id.et_phone_num, "13900000009");
        click(v, R.id.get_code);
        waitFor(() -> "验证码已发送".equals(toast()));
        // Picks a code that always differs from the one the server sent.
        type(v, R.id.et_auth_code, "000000".equals(server.smsCode("13900000009")) ? "111111" : "000000");
        type(v, R.id.et_car_type, "LSVAB123456789012");
        type(v, R.id.et_car_type1, "示例轿车A");
        click(v, R.id.et_yu_timer);
        pickDate(calendar(1));
        click(v, R.id.btn_submit);
        dialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        waitFor(() -> "短信验证码无效！".equals(toast()));
        assertFalse(detail.isFinishing());
        // A refused order starts no page and leaves the detail open.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aRepairAlsoAsksForTheFault() throws Exception {
        loginAs("13800000001", "123456");
        // The item holds only its goodsId, and the screen loads the name shown below.
        CommodityItem item = new com.google.gson.Gson().fromJson("{\"goodsId\":703}", CommodityItem.class);
        DetailEvaluateActivity detail = open(DetailEvaluateActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                DetailEvaluateActivity.class).putExtra("item", item).putExtra("merchantCategoryType", MerchantCategoryType.CarRepair));
        View v = root(detail);
        waitFor(() -> "小保养".equals(text(v, R.id.device_name)));
        assertTrue(v.findViewById(R.id.edit_content).isShown());
        type(v, R.id.et_name, "王五");
        type(v, R.id.et_phone_num, "13900000009");
        // The code is typed without being requested, and the fault check's toast is read without
        // waiting.
        type(v, R.id.et_auth_code, "123456");
        type(v, R.id.et_car_type, "LSVAB123456789012");
        type(v, R.id.et_car_type1, "示例轿车A");
        click(v, R.id.et_yu_timer);
        pickDate(calendar(1));
        click(v, R.id.btn_submit);
        assertEquals("请输入故障信息", toast());
    }

    @Test
    public void aGoodsTakenOffSaleOnlySaysSo() {
        // Without login, the unknown goods 799 only shows a toast.
        CommodityItem item = new com.google.gson.Gson().fromJson("{\"goodsId\":799}", CommodityItem.class);
        DetailEvaluateActivity detail = open(DetailEvaluateActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                DetailEvaluateActivity.class).putExtra("item", item).putExtra("merchantCategoryType", MerchantCategoryType.CarMaintenance));
        waitFor(() -> "商品不存在或已下架".equals(toast()));
        // Idling lets any pending work run before the test checks that the screen stays open.
        idle();
        assertFalse(detail.isFinishing());
    }
}
