/*
 * Drives the account screens end to end from the main screen, reading captcha and SMS codes back
 * from the server object, and checks each step by its toast and by the user state in F. Each test
 * opens the login screen from the logged-out tab, enters data field by field, and asserts what the
 * app shows before moving on to the next screen.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.ForgetPwdActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.RegisterActivity;
import com.talsatix.dfssclub.activity.RegisterNextActivity;

import org.junit.Test;

/** LoginActivity with RegisterActivity, RegisterNextActivity and ForgetPwdActivity. */
public class LoginTest extends ScreenTest {

    /** The "我的" tab's name row opens the login screen while logged out. */
    private LoginActivity openLogin(MainActivity main) {
        click(main, R.id.main_tab_treasure_box);
        // Logged out, the name row shows the login prompt text, which this check relies on before
        // clicking it.
        assertEquals("登录/注册", text(main, R.id.user_name));
        click(main, R.id.user_name);
        return next(main, LoginActivity.class);
    }

    @Test
    public void logsInWithTheSchoolPickedAndShowsTheUser() {
        MainActivity main = openMain();
        LoginActivity login = openLogin(main);
        // An empty form is refused on the phone field first, then a phone alone on the password
        // field; both toasts are checked at once, without waiting.
        click(login, R.id.login_btn_login);
        assertEquals("请输入手机号或学员编号", toast());
        type(login, R.id.login_et_phone, "S20240001");
        click(login, R.id.login_btn_login);
        assertEquals("请输入密码", toast());

        click(login, R.id.student_settle_rl_driving_school);
        // The school list arrives asynchronously, so the test waits for the dialog before counting
        // its four entries.
        waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        assertEquals(4, ((AlertDialog) dialog()).getListView().getCount());
        pick("星途驾校苏州校区");
        assertEquals("星途驾校苏州校区", text(login, R.id.student_settle_tv_driving_school));
        // Picking the entry fills the school row and sets F.drivingSchoolId, which is 2 for this
        // entry.
        assertEquals(2, F.drivingSchoolId);

        type(login, R.id.login_et_password, "123456");
        click(login, R.id.login_btn_login);
        waitFor(login::isFinishing);
        // A successful login finishes LoginActivity with RESULT_OK, and the main screen then shows
        // the user's name and member number.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("张三", F.mUser.getName());
        assertEquals("张三", text(main, R.id.user_name));
        assertEquals("学员号：S20240001", text(main, R.id.tv_user_member_num));
    }

    @Test
    public void registersInTwoStepsAndIsLoggedIn() throws Exception {
        // The test logs in first and logs out through the settings button, so the login screen is
        // reached the same way as after a fresh start.
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_tab_treasure_box);
        click(main, R.id.setting_btn_logout);
        waitFor(() -> !F.isLogin());
        // The tab's own calls went out with the old token; an answer the logout overtook opens the
        // login screen. Those screens are left aside.
        Thread.sleep(500);
        // Pulls every intent main started until none is left, so openLogin's next() finds the
        // login screen its own click opens.
        while (nextIntent(main) != null) {
        }
        LoginActivity login = openLogin(main);
        click(login, R.id.login_btn_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        ImageView captchaImage = register.findViewById(R.id.image_captcha);
        // The image captcha loads asynchronously; waiting for it means server.captcha has a value
        // for this device.
        waitFor(() -> captchaImage.getDrawable() != null);

        type(register, R.id.register_et_phone, "13900000009");
        type(register, R.id.register_et_captcha_image, server.captcha(F.deviceId));
        click(register, R.id.register_btn_get_captcha);
        waitFor(() -> "验证码已发送".equals(toast()));
        assertFalse(register.findViewById(R.id.register_btn_get_captcha).isEnabled());

        type(register, R.id.register_et_captcha, server.smsCode("13900000009"));
        click(register, R.id.register_btn_next);
        // The name is checked only on next, after the SMS code has been entered.
        assertEquals("请输入姓名", toast());
        type(register, R.id.register_et_name, "王五");
        click(register, R.id.register_btn_next);
        RegisterNextActivity step2 = next(register, RegisterNextActivity.class);

        type(step2, R.id.register_next_et_pwd, "qwe123");
        // Mismatched passwords are refused with a toast and step 2 stays open.
        type(step2, R.id.register_next_et_confirm_pwd, "qwe124");
        click(step2, R.id.register_next_btn_finish);
        assertEquals("请确认输入的密码一致", toast());
        type(step2, R.id.register_next_et_confirm_pwd, "qwe123");
        click(step2, R.id.register_next_btn_finish);
        waitFor(step2::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(F.isLogin());
        assertEquals("王五", F.mUser.getName());
        // Returning to the registration screen finds it finishing too, and main then shows the new
        // user with the logout button visible.
        comeBack(register);
        assertTrue(register.isFinishing());
        comeBack(main);
        assertEquals("王五", text(main, R.id.user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_btn_logout).getVisibility());
    }

    @Test
    public void resetsThePasswordWithAnSmsCode() throws Exception {
        LoginActivity login = openLogin(openMain());
        click(login, R.id.login_btn_forget_pwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // The forget screen loads an image captcha too; its code must be on the server before it
        // can be typed.
        waitFor(() -> server.captcha(F.deviceId) != null);
        type(forget, R.id.forget_pwd_et_phone, "13800000002");
        type(forget, R.id.register_et_captcha_image, server.captcha(F.deviceId));
        click(forget, R.id.forget_pwd_btn_get_captcha);
        waitFor(() -> "验证码已发送".equals(toast()));

        type(forget, R.id.forget_pwd_et_captcha, server.smsCode("13800000002"));
        type(forget, R.id.forget_pwd_et_new_pwd, "newpass1");
        click(forget, R.id.forget_pwd_btn_submit);
        // The new password alone is not enough; the confirm field is checked on submit.
        assertEquals("请输入确认密码", toast());
        type(forget, R.id.forget_pwd_et_confirm_pwd, "newpass1");
        click(forget, R.id.forget_pwd_btn_submit);
        waitFor(forget::isFinishing);
        assertEquals("密码已重置，请重新登录", toast());
        // The reset is proven by logging in with the new password.
        loginAs("13800000002", "newpass1");
        assertEquals("李四", F.mUser.getName());
    }

    /** What the server refuses is shown with its own message, and nothing goes on. */
    @Test
    public void refusedAccountRequestsShowTheServersMessage() {
        LoginActivity login = openLogin(openMain());
        type(login, R.id.login_et_phone, "13800000001");
        type(login, R.id.login_et_password, "654321");
        click(login, R.id.login_btn_login);
        waitFor(() -> "密码不正确！".equals(toast()));
        assertFalse(F.isLogin());

        click(login, R.id.login_btn_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        waitFor(() -> server.captcha(F.deviceId) != null);
        type(register, R.id.register_et_phone, "13900000008");
        click(register, R.id.register_btn_get_captcha);
        // This toast is checked without waiting, so the empty image captcha is refused right on
        // the click.
        assertEquals("请输入图片中的验证码", toast());
        type(register, R.id.register_et_captcha_image, "no");
        click(register, R.id.register_btn_get_captcha);
        waitFor(() -> "图形验证码不正确".equals(toast()));
        type(register, R.id.register_et_phone, "13800000001");
        type(register, R.id.register_et_captcha_image, server.captcha(F.deviceId));
        click(register, R.id.register_btn_get_captcha);
        waitFor(() -> "手机号已经注册！".equals(toast()));
        // After a refusal the get-captcha button is enabled again so the user can retry.
        assertTrue(register.findViewById(R.id.register_btn_get_captcha).isEnabled());

        type(register, R.id.register_et_phone, "13900000008");
        type(register, R.id.register_et_captcha_image, server.captcha(F.deviceId));
        click(register, R.id.register_btn_get_captcha);
        waitFor(() -> "验证码已发送".equals(toast()));
        type(register, R.id.register_et_name, "赵六");
        // A wrong SMS code passes step 1 and is only refused when step 2 submits the registration.
        type(register, R.id.register_et_captcha, "000000");
        click(register, R.id.register_btn_next);
        RegisterNextActivity step2 = next(register, RegisterNextActivity.class);
        type(step2, R.id.register_next_et_pwd, "12345");
        type(step2, R.id.register_next_et_confirm_pwd, "12345");
        click(step2, R.id.register_next_btn_finish);
        // Five characters are refused by the server with its length message.
        waitFor(() -> "密码应该在6到20位之间！".equals(toast()));
        type(step2, R.id.register_next_et_pwd, "123456");
        type(step2, R.id.register_next_et_confirm_pwd, "123456");
        click(step2, R.id.register_next_btn_finish);
        waitFor(() -> "短信验证码无效！".equals(toast()));
        assertFalse(F.isLogin());
        assertFalse(step2.isFinishing());
        // The code sent for this number is still on record, so the failure came from the wrong
        // code typed rather than from no code being sent.
        assertNotNull(server.smsCode("13900000008"));
    }
}
