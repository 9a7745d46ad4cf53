/*
 * Tests the car-wash goods pages: CarWashDetailFragment and CarWashEvaluateFragment, each hosted
 * in a bare activity and given the same item. The detail test logs in, checks the first spec's
 * price, description and photo pager, then switches to another spec and checks that all three
 * change with it. It then confirms an order and follows the started payment screen's order id back
 * to the server to check the bought sku and the amount. A guest's order leads to the login
 * instead. The comments test uses CarEvaluateTest's helpers to page the comment list by dragging
 * its refresh layout.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.OnlinePayAllActivity;
import com.talsatix.dfssclub.fragment.CarWashDetailFragment;
import com.talsatix.dfssclub.fragment.CarWashEvaluateFragment;
import com.talsatix.dfssclub.model.CommodityItem;

import org.junit.Test;

/** The car-wash goods pages, which no screen of the app hosts (shown in a bare activity): CarWashDetailFragment and CarWashEvaluateFragment. */
public class CarWashTest extends CarTest {

    /**
     * Only goodsId is set here, so the fields the page shows are not in this object; they appear
     * once the fragment has loaded them, which is why washDetail waits.
     */
    private static final CommodityItem WASH = new Gson().fromJson("{\"goodsId\":704}", CommodityItem.class);

    /**
     * setItem runs before host attaches the fragment, and callers only get the host after the name
     * label shows 洗车, that is once the goods have loaded.
     */
    private static FragmentActivity washDetail() {
        CarWashDetailFragment detail = new CarWashDetailFragment();
        detail.setItem(WASH);
        FragmentActivity host = host(detail);
        waitFor(() -> "洗车".equals(text(root(host), R.id.device_name)));
        return host;
    }

    /** Taps the banner's first photo and answers the full-screen pager's first page. */
    private static View openPhotos(View v) {
        // The banner's first child holds the photo pages, so its first child is the first photo.
        ViewGroup pages = (ViewGroup) ((ViewGroup) v.findViewById(R.id.image_banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        // Lets the click's posted work run before the visibility checks.
        idle();
        // After the tap the full-screen layer (parent) shows and ly_layout is hidden; the pager's
        // first page is returned so the caller can tap it or compare it across specs.
        assertEquals(View.VISIBLE, v.findViewById(R.id.parent).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ly_layout).getVisibility());
        return ((ViewPager) v.findViewById(R.id.pager)).getChildAt(0);
    }

    @Test
    public void theWashShowsItsSpecsAndPhotosAndOrdersTheChosenOne() throws Exception {
        // A logged-in user, because the submit below would otherwise lead to the login, as the
        // guest test shows.
        loginAs("13800000001", "123456");
        FragmentActivity host = washDetail();
        View v = root(host);
        assertEquals("￥30.00", text(v, R.id.commodity_price));
        assertEquals("车身外观清洗", text(v, R.id.commodity_describe));
        View first = openPhotos(v);
        // The first spec has a single photo.
        assertEquals(1, ((ViewPager) v.findViewById(R.id.pager)).getAdapter().getCount());
        // Tapping the full-screen photo closes it, so ly_layout is visible again.
        first.performClick();
        idle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ly_layout).getVisibility());

        ((RadioGroup) v.findViewById(R.id.flow_radiogroup)).check(1);
        idle();
        // Price and description switch to the chosen spec: ￥30.00 becomes ￥80.00.
        assertEquals("￥80.00", text(v, R.id.commodity_price));
        assertEquals("内外精洗打蜡", text(v, R.id.commodity_describe));
        View second = openPhotos(v);
        // Two photos now, and a different first page from the one returned before the switch.
        assertEquals(2, ((ViewPager) v.findViewById(R.id.pager)).getAdapter().getCount());
        assertNotSame("the pager shows the chosen spec's photos, not the last ones", first, second);

        click(v, R.id.btn_submit);
        // The submit shows a confirm dialog; the wait polls until its right-hand button exists.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.custom_alert_dialog_btn_right) != null);
        dialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        // next fails unless the started screen is OnlinePayAllActivity.
        Intent pay = next(host, OnlinePayAllActivity.class);
        assertEquals(1, pay.getIntExtra("pay", 0));
        // The order is read back from the server by the orderId extra; its first merchant order's
        // first sku is the one bought.
        JsonObject order = call("GET", "api/v1/Ecommerce/Order/Get?orderId=" + pay.getStringExtra("orderId")).getAsJsonObject("data");
        JsonObject sku = order.getAsJsonArray("merchantOrders").get(0).getAsJsonObject().getAsJsonArray("orderSkus").get(0).getAsJsonObject();
        assertEquals("7042", sku.get("skuId").getAsString());
        // The amount matches the ￥80.00 shown for the chosen spec; 0.001 is the tolerance of the
        // double comparison.
        assertEquals(80.0, order.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void anOrderWithoutLoggingInLeadsToTheLogin() {
        // freshApp has logged out, so no session exists here.
        FragmentActivity host = washDetail();
        click(root(host), R.id.btn_submit);
        // awaitNext, because the login screen starts only after the server has answered.
        awaitNext(host, LoginActivity.class);
    }

    @Test
    public void theWashCommentsComeTenAtATime() {
        CarWashEvaluateFragment comments = new CarWashEvaluateFragment();
        comments.setItem(WASH);
        View v = root(host(comments));
        // The first load shows ten comments, the first reading 洗车评价1.
        waitFor(() -> CarEvaluateTest.comments(v) == 10);
        assertEquals("洗车评价1", CarEvaluateTest.comment(v, 0));
        // With the list's last row in view, a drag from 300 to 20 asks for more, adding an
        // eleventh comment.
        CarEvaluateTest.scrollTo(v, 9);
        CarEvaluateTest.drag(v.findViewById(R.id.define_bga_refresh), 300, 20);
        waitFor(() -> CarEvaluateTest.comments(v) == 11);
        assertEquals("洗车评价11", CarEvaluateTest.comment(v, 10));
        CarEvaluateTest.scrollTo(v, 0);
        // Back at the top, a drag from 20 to 600 reloads the first page, so the list returns to
        // ten rows.
        CarEvaluateTest.drag(v.findViewById(R.id.define_bga_refresh), 20, 600);
        waitFor(() -> CarEvaluateTest.comments(v) == 10);
    }
}
