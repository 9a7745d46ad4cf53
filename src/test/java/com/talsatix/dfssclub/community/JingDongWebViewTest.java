/*
 * Tests JingDongWebViewActivity, started directly with the orderId and payMethod extras. open logs
 * in and creates a training-hour order through the server's API, so every activity it returns has
 * its own new order. The first test checks the url the WebView loads, which carries the session's
 * apiKey and authToken and ends with the payment method, and fetches it to see the page name the
 * order, its amount and its unpaid state. Each exit checked (back, close and the Back key) starts
 * MainActivity.
 */
package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.JingDongWebViewActivity;
import com.talsatix.dfssclub.activity.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * JingDongWebViewActivity, the JD BaiTiao payment page. Its two starters (training hours and
 * enrolment payment) keep their JD row hidden, so it is started by its own intent with their extras.
 */
public class JingDongWebViewTest extends CommunityTest {

    private JingDongWebViewActivity open() throws Exception {
        loginAs("13800000001", "123456");
        // The priceToken picks what is bought; the answer's orderId names the new order.
        String orderId = api("POST", "api/v2/Dfss/TrainingHour/CreateSkuOrder", "{\"priceToken\":\"PT-CT1-L2-2\"}")
                .getAsJsonObject("data").get("orderId").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JingDongWebViewActivity.class)
                .putExtra("orderId", orderId).putExtra("payMethod", 2);
        return Robolectric.buildActivity(JingDongWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheOrdersPaymentPageAndEveryExitGoesHome() throws Exception {
        JingDongWebViewActivity a = open();
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.new_webview)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The url is built on the test server with the session's apiKey and authToken, so open's
        // login must come first.
        assertTrue(url, url.startsWith(server.url() + "api/v1/Ecommerce/Pay/JDBaiTiaoWap?apiKey=" + F.apiKey
                + "&authToken=" + F.authToken) && url.endsWith("&payMethod=2"));
        String orderId = a.getIntent().getStringExtra("orderId");
        // The page for the order is fetched from the url itself and must show its id, the amount
        // ￥300.00 and the unpaid state.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("京东白条支付：订单 " + orderId + "，金额 ￥300.00，未支付"));
        }

        a.findViewById(R.id.back_to).performClick();
        // Back starts the home screen and also finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeAndTheBackKeyAlsoGoHome() throws Exception {
        JingDongWebViewActivity a = open();
        a.findViewById(R.id.web_btn_finish).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second open, which logs in and creates a second order, gives a separate activity for
        // the Back key.
        JingDongWebViewActivity b = open();
        // The Back key is sent straight to onKeyDown, as a key-down event.
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
