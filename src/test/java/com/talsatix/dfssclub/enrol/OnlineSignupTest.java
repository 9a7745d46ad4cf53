/*
 * Tests the standard enrolment form for school 1's first course, then the confirmation and payment
 * screens it leads to. The tests cover prices, option pickers, the exact order of validation
 * toasts, the server's refusal of a second order, the SMS code button and the document links.
 * openForm waits until account types, items and bus lines have all loaded so that every picker can
 * be used. The stored order from orders() is compared with what the confirmation and payment
 * screens display.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseIntroduceActivity;
import com.talsatix.dfssclub.activity.ConfirmPaymentActivity;
import com.talsatix.dfssclub.activity.ConfirmSignupActivity;
import com.talsatix.dfssclub.activity.OnlineSignupActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** OnlineSignupActivity (templates 0 and 5) and ConfirmSignupActivity, from the course introduction. */
public class OnlineSignupTest extends EnrolTest {

    /** Logged in as the newcomer, the form of school 1's first course, its options loaded. */
    OnlineSignupActivity openForm() throws Exception {
        loginNewcomer();
        CarChooseIntroduceActivity intro = CarChooseTest.openIntroduce(0);
        click(intro, R.id.btn_sign_up);
        OnlineSignupActivity form = next(intro, OnlineSignupActivity.class);
        // Tests pick from the department and bus-line lists straight away, so all three loads must
        // finish before the form is returned.
        waitFor(() -> !text(form, R.id.text_accountType).equals("请选择") && field(form, "items") != null && field(form, "BusLines") != null);
        return form;
    }

    /**
     * The again value goes to the captcha field, which serves as the second phone entry; a
     * mismatch gives the "two numbers differ" toast.
     */
    static void fill(OnlineSignupActivity f, String name, String phone, String again) {
        type(f, R.id.edit_name, name);
        type(f, R.id.edit_phone, phone);
        type(f, R.id.edit_captcha, again);
        type(f, R.id.edit_card, "310101199901011234");
        type(f, R.id.edit_address, "北京市东城区示例路9号");
    }

    @Test
    public void createsTheOrderAndConfirmsItBeforePayment() throws Exception {
        OnlineSignupActivity f = openForm();
        // The list price is 6000 and the real price 5800, and the preferential line shows their
        // difference of 200.
        assertEquals("￥6000", text(f, R.id.text_price));
        assertEquals("￥5800", text(f, R.id.text_realprice));
        assertEquals("在线支付优惠￥200", text(f, R.id.text_preferential_amount));
        assertEquals("居民身份证", text(f, R.id.text_idType));
        // This template hides the source row.
        assertFalse(shown(f, R.id.online_sign_up_ll_from));

        click(f, R.id.text_accountType);
        pick(1);
        assertEquals("外省市户籍", text(f, R.id.text_accountType));
        click(f, R.id.text_department);
        pick(1);
        assertEquals("徐汇报名点", text(f, R.id.text_department));
        // Choosing a department also fills in its contact person.
        assertEquals("钱老师", text(f, R.id.edit_connet_per));
        click(f, R.id.text_busLinename);
        pick(0);
        fill(f, "王小明", "13912345678", "13912345678");
        // The number typed into tv_phone is the one the confirmation later shows as the phone
        // number.
        type(f, R.id.tv_phone, "13800000001");
        click(f, R.id.image_tick_disagree);
        click(f, R.id.image_not_checking);
        click(f, R.id.btn_next);

        ConfirmSignupActivity c = next(f, ConfirmSignupActivity.class);
        JsonObject order = orders().get(0).getAsJsonObject();
        // The confirmation prefixes the server's order id and expiry time with labels, so the
        // stored values are compared through those labels.
        assertEquals("订单号：" + order.get("orderId").getAsString(), text(c, R.id.text_orderId));
        assertEquals("1号线 世纪大道-训练场", order.get("busLineName").getAsString());
        assertEquals("王小明", text(c, R.id.text_name));
        assertEquals("外省市户籍", text(c, R.id.text_hukou));
        assertEquals("徐汇报名点", text(c, R.id.text_zhao));
        assertEquals("1号线 世纪大道-训练场", text(c, R.id.text_busLinename));
        assertEquals("C1手动挡普通班", text(c, R.id.text_carTypeChoose));
        assertEquals("13800000001", text(c, R.id.text_phone_num));
        assertEquals("订单过期时间：" + order.get("expireTime").getAsString(), text(c, R.id.order_expiration_time));
        assertTrue(text(c, R.id.text_effectiveHour).contains("订单有效期24小时"));

        click(c, R.id.btn_next);
        ConfirmPaymentActivity pay = next(c, ConfirmPaymentActivity.class);
        assertEquals(order.get("orderId").getAsString(), text(pay, R.id.text_orderId));
        // Payment shows ¥5800, matching the server's realPrice of 5800.00.
        assertEquals("￥5800", text(pay, R.id.text_realprice));
        assertEquals("5800.00", order.get("realPrice").getAsString());
    }

    @Test
    public void checksTheFormInOrderAndShowsTheServersRefusal() throws Exception {
        OnlineSignupActivity f = openForm();
        // Each submit stops at the first failing check, so this sequence fixes the order: name,
        // phone length (ten digits fail), phone match, department, bus line, agreement, mailing
        // note.
        click(f, R.id.btn_next);
        assertEquals("请输入姓名", toast());
        fill(f, "王小明", "1391234567", "1391234567");
        click(f, R.id.btn_next);
        assertEquals("请输入正确的手机号", toast());
        fill(f, "王小明", "13912345678", "13912345670");
        click(f, R.id.btn_next);
        assertEquals("您两次输入的手机号不一致", toast());
        fill(f, "王小明", "13912345678", "13912345678");
        click(f, R.id.btn_next);
        assertEquals("请选择招生分部", toast());
        click(f, R.id.text_department);
        pick(0);
        click(f, R.id.btn_next);
        assertEquals("请选择班车路线", toast());
        click(f, R.id.text_busLinename);
        pick(0);
        click(f, R.id.btn_next);
        assertEquals("请同意学员培训协议", toast());
        click(f, R.id.image_tick_disagree);
        click(f, R.id.btn_next);
        assertEquals("请查看寄送资料内容", toast());
        click(f, R.id.image_not_checking);
        click(f, R.id.btn_next);
        next(f, ConfirmSignupActivity.class);

        // The same form submitted again after an order exists gets the server's refusal, which
        // arrives asynchronously as a toast.
        click(f, R.id.btn_next);
        waitFor(() -> "您有未支付的报名订单，请先处理".equals(toast()));
    }

    @Test
    public void getCodeSendsTheSmsCodeToThePhone() throws Exception {
        OnlineSignupActivity f = openForm();
        // Without a phone number no code is requested.
        click(f, R.id.verification_code);
        assertEquals("请输入手机号", toast());
        type(f, R.id.edit_phone, "13912345678");
        click(f, R.id.verification_code);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The server holds a code for the number, and the button becomes a disabled countdown.
        assertNotNull(server.smsCode("13912345678"));
        assertTrue(text(f, R.id.verification_code).endsWith("秒后重试"));
        assertFalse(f.findViewById(R.id.verification_code).isEnabled());
    }

    @Test
    public void itsLinksOpenTheProcessTheMailingNoteAndTheContract() throws Exception {
        OnlineSignupActivity f = openForm();
        click(f, R.id.registration_process);
        // The process link passes article type 12, and the mailing note opens the server's
        // native-local page.
        Intent process = shadowOf(f).getNextStartedActivity();
        assertEquals(12, process.getIntExtra("articleType", 0));
        click(f, R.id.post_information);
        assertEquals(server.url() + "h5/native-local.html", shadowOf(f).getNextStartedActivity().getStringExtra("stepUrl"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(f, R.id.student_learnership);
        Intent contract = shadowOf(f).getNextStartedActivity();
        // Only the simple class name is compared, with the package stripped by the regex.
        assertEquals("WebViewUploadPdfActivity", contract.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(server.url() + "doc/contract-c1.pdf", contract.getStringExtra("stepUrl"));
    }
}
