/*
 * Tests the module's login screen under DCApplication. A correct login opens the menu and stores
 * the user and its token in the request headers. While logged in, a new login screen passes
 * straight through to the menu. After logout, it shows the last phone number. Empty fields and a
 * wrong password each give their own toast and leave the user logged out.
 */
package com.talsatix.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.neusmart.commonKotlin.view.numberseparateedittext.NumberSeparateEditText;
import com.talsatix.liveclass.activity.LoginActivity;
import com.talsatix.liveclass.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The module's own program: DCApplication starts it, LoginActivity logs in to the course server. */
public class LoginScreenTest extends LiveTest {

    @Test
    public void logsInAndKeepsTheSession() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DCApplication);
        LoginActivity login = typeLogin("13800000001", "123456");
        NumberSeparateEditText phone = login.findViewById(R.id.login_et_phone_num);
        // The field shows the number grouped 3-4-4 with spaces, while getNumber returns the bare
        // digits.
        assertEquals("138 0000 0001", phone.getText().toString());
        assertEquals("13800000001", phone.getNumber());
        // The login answer comes from the server, so finishing is polled for.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(F.INSTANCE.isLogin());
        assertEquals("张三", F.INSTANCE.getMUser().getName());
        // The stored user's token is what goes out under the AuthToken header on later requests.
        assertEquals(F.INSTANCE.getMUser().getToken(), F.INSTANCE.getRequestHeaders().get("AuthToken"));

        // logged in, the login screen goes straight on to the menu
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Already logged in, the screen finishes during setup itself, with no input.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // logged out, it offers the last account
        F.INSTANCE.logout(again);
        LoginActivity after = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(after.isFinishing());
        // After logout, the phone field is prefilled in its grouped form.
        assertEquals("138 0000 0001", text(after, R.id.login_et_phone_num));
    }

    @Test
    public void wrongInputShowsItsMessage() {
        typeLogin("", "123456");
        // The empty-field checks answer before any request, so their toasts are asserted at once.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        typeLogin("13800000001", "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        LoginActivity login = typeLogin("13800000001", "654321");
        // The wrong-password message comes back from the server, so it is polled; the screen stays
        // open.
        waitFor(() -> "密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(F.INSTANCE.isLogin());
    }
}
