/*
 * Tests the GaoAn sign-up form, reached from school 3's course introduction, and its confirm
 * screen, including the order it writes to the server. openForm sets school 3, logs in and follows
 * sign-up. It then waits for the account type to load and the form's items to be set. fill types
 * the personal fields, and row reads a field's label and value as one string.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseIntroduceActivity;
import com.talsatix.dfssclub.activity.ConfirmSignupForGaoAnActivity;
import com.talsatix.dfssclub.activity.OnlineSignupForGaoAnActivity;

import org.junit.Test;

/** OnlineSignupForGaoAnActivity (template 2, seed school 3) and ConfirmSignupForGaoAnActivity. */
public class OnlineSignupForGaoAnTest extends EnrolTest {

    OnlineSignupForGaoAnActivity openForm() throws Exception {
        F.drivingSchoolId = 3;
        loginNewcomer();
        CarChooseIntroduceActivity intro = CarChooseTest.openIntroduce(0);
        click(intro, R.id.btn_sign_up);
        OnlineSignupForGaoAnActivity form = next(intro, OnlineSignupForGaoAnActivity.class);
        // Waits until the account type has left its 请选择 placeholder and the form's items are set,
        // before any picker is opened.
        waitFor(() -> !text(form, R.id.text_accountType).equals("请选择") && field(form, "items") != null);
        return form;
    }

    /** The form row of the field with the id as the screen shows it: its label, then its value. */
    static String row(Activity a, int id) {
        // Expects the label to be child 0 and the value child 1 of the field's parent.
        ViewGroup row = (ViewGroup) a.findViewById(id).getParent();
        return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText();
    }

    static void fill(OnlineSignupForGaoAnActivity f) {
        type(f, R.id.edit_name, "刘洋");
        type(f, R.id.edit_phone, "13712345678");
        type(f, R.id.edit_captcha, "13712345678");
        type(f, R.id.edit_card, "360983199801011234");
        type(f, R.id.edit_address, "高安市示例路5号");
    }

    @Test
    public void createsTheOrderAndConfirmsTheRecipientAndBusinessType() throws Exception {
        OnlineSignupForGaoAnActivity f = openForm();
        click(f, R.id.text_department);
        // Choosing recipient 0 also fills the department phone and postal code from that entry.
        pick(0);
        assertEquals("高安报名点", text(f, R.id.text_department));
        assertEquals("0795-50000021", text(f, R.id.edit_phoneNum));
        assertEquals("330800", text(f, R.id.edit_postal_code));
        click(f, R.id.text_busLinename);
        pick(1);
        assertEquals("申请业务类型 增驾", row(f, R.id.text_busLinename));
        fill(f);
        type(f, R.id.tv_referrer_name, "周老师");
        type(f, R.id.tv_phone, "13600000006");
        // These taps tick the two checks that checksTheFormInItsOwnOrder shows are needed: the
        // mailing content and the conditions.
        click(f, R.id.image_not_checking);
        click(f, R.id.image_tick_disagree);
        click(f, R.id.btn_next);

        ConfirmSignupForGaoAnActivity c = next(f, ConfirmSignupForGaoAnActivity.class);
        assertEquals("刘洋", text(c, R.id.text_name));
        assertEquals("高安报名点", text(c, R.id.text_department));
        // The confirm screen shows this address, not the one typed in fill.
        assertEquals("高安市示范路3号", text(c, R.id.edit_address_ji));
        assertEquals("申请业务类型 增驾", row(c, R.id.text_admission_department_name));
        // The postal-code row keeps its 邮编 label but has no value.
        assertEquals("no post code handed on", "邮编 ", row(c, R.id.edit_postal_code));
        assertEquals("周老师", text(c, R.id.tv_referrer_name));
        assertEquals("C1高安班", text(c, R.id.text_carTypeChoose));
        // The newest order records template 2, the chosen business type and department D3 from
        // recipient 0.
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(2, order.get("enrollmentTemplate").getAsInt());
        assertEquals("增驾", order.get("applicationType").getAsString());
        assertEquals("D3", order.get("admissionDepartmentId").getAsString());
        click(c, R.id.btn_next);
        assertEquals("SignOnSuccessActivity", started(c));
    }

    @Test
    public void checksTheFormInItsOwnOrder() throws Exception {
        OnlineSignupForGaoAnActivity f = openForm();
        fill(f);
        // Requests a verification code and waits for its toast before submitting.
        click(f, R.id.verification_code);
        waitFor(() -> "验证码已发送".equals(toast()));
        // Each submit then names the first item still missing: recipient, mailing content,
        // business type, then conditions.
        click(f, R.id.btn_next);
        assertEquals("请选择收件人", toast());
        click(f, R.id.text_department);
        pick(0);
        click(f, R.id.btn_next);
        assertEquals("请查看寄送资料内容", toast());
        click(f, R.id.image_not_checking);
        click(f, R.id.btn_next);
        assertEquals("请选择申请业务类型", toast());
        click(f, R.id.text_busLinename);
        pick(0);
        click(f, R.id.btn_next);
        assertEquals("请查看申请条件", toast());
    }

    @Test
    public void theConditionsAndNoticeOpenTheSchoolsArticles() throws Exception {
        OnlineSignupForGaoAnActivity f = openForm();
        click(f, R.id.look_application_conditions);
        // The one-slot array lets the lambda keep the intent it polled for.
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(f).getNextStartedActivity()) != null);
        assertEquals("报名条件", got[0].getStringExtra("title"));
        assertEquals(69, got[0].getIntExtra("articleType", 0));
        click(f, R.id.student_learnership);
        waitFor(() -> (got[0] = shadowOf(f).getNextStartedActivity()) != null);
        assertEquals("学员须知", got[0].getStringExtra("title"));
        // The notice is matched by articleId rather than articleType.
        assertEquals(116 + 1, got[0].getIntExtra("articleId", 0));
    }
}
