/*
 * Simulates losing and regaining the network on the forgotten-password screen. F.mIsNeedShowNNH
 * limits the hint dialog to one showing for each loss. While offline, the captcha refresh and the
 * SMS request never reach the server. Once the network is back, the flag is set again and the
 * captcha reloads.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.ForgetPwdActivity;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Losing the network on a screen: the hint dialog (a ConfirmAlertDialog) and requests that go nowhere. */
public class NoNetworkTest extends ScreenTest {

    /**
     * Setting the active network, or null for none, does not notify the app by itself. The
     * connectivity broadcast and the idle loop are what run the receivers.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void theHintShowsOncePerLossAndTheCaptchaReloadsOnceBack() {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, null);
        // The screen asks for a captcha as it starts, so the test waits until the server has
        // issued one for this device.
        waitFor(() -> server.captcha(F.deviceId) != null);
        network(false);
        ConfirmAlertDialog hint = (ConfirmAlertDialog) dialog();
        assertTrue(hint.isShowing());
        assertNotNull(find(hint.getWindow().getDecorView(), "提示（Tips）"));
        click(hint, R.id.confirm_alert_dialog_btn);
        assertFalse(hint.isShowing());
        // Dismissing the hint clears the flag, and the second loss just below shows no new dialog.
        assertFalse(F.mIsNeedShowNNH);
        network(false);
        assertFalse(dialog().isShowing());

        String before = server.captcha(F.deviceId);
        click(forget, R.id.register_btn_change_image);
        // Offline, a refresh sends no request, so the server's captcha stays the same.
        assertEquals(before, server.captcha(F.deviceId));
        type(forget, R.id.forget_pwd_et_phone, "13800000002");
        type(forget, R.id.register_et_captcha_image, before);
        click(forget, R.id.forget_pwd_btn_get_captcha);
        // The SMS request never arrives, even with the correct captcha typed.
        assertNull(server.smsCode("13800000002"));

        network(true);
        // Regaining the network sets the flag again, so the next loss shows the hint.
        assertTrue(F.mIsNeedShowNNH);
        ImageView image = forget.findViewById(R.id.image_captcha);
        Drawable shown = image.getDrawable();
        click(forget, R.id.register_btn_change_image);
        // The new drawable shows that the refresh reached the server this time.
        waitFor(() -> image.getDrawable() != shown);
        network(false);
        assertTrue(dialog().isShowing());
    }
}
