/*
 * Drives the photo-based enrolment form through Robolectric for two seed schools. It checks which
 * sections each school's form shows, the order of validation toasts, photo upload with cropping
 * and ID recognition, the face-check hand-off, and the order the server finally records. openForm
 * picks the school and course tab and waits for the form's options. fill types the shared fields
 * and ticks both agreements. upload replays the picker and cropper results in the sequence the
 * form requests them, and the tests read the first entry of orders() after submitting.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusmart.common.view.crop.CropImageActivity;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseIntroduceActivity;
import com.talsatix.dfssclub.activity.ConfirmSignupActivity;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.activity.OnlineSignupNeedPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** OnlineSignupNeedPhotoActivity: template 1 (seed school 2, photos and face check) and 3 (school 4, bus line). */
public class OnlineSignupNeedPhotoTest extends EnrolTest {

    /**
     * The tab id selects the car or motorbike radio on the introduction. The account-type text
     * leaving its 请选择 placeholder is taken as the sign that the form has finished loading its
     * options.
     */
    OnlineSignupNeedPhotoActivity openForm(long school, int tab) throws Exception {
        // Assigned before the introduction opens so that the form is built for this school; school
        // 2 shows the photo section and school 4 the bus line.
        F.drivingSchoolId = school;
        CarChooseIntroduceActivity intro = CarChooseTest.openIntroduce(tab, 0);
        click(intro, R.id.btn_sign_up);
        OnlineSignupNeedPhotoActivity form = next(intro, OnlineSignupNeedPhotoActivity.class);
        waitFor(() -> !text(form, R.id.text_accountType).equals("请选择"));
        return form;
    }

    /**
     * The captcha field receives the phone number a second time so that the form's confirm-phone
     * check passes. Each tick click toggles one agreement, which the third test shows is otherwise
     * refused with a toast.
     */
    static void fill(Activity f, String card) {
        type(f, R.id.edit_phone, "13512345678");
        type(f, R.id.edit_captcha, "13512345678");
        type(f, R.id.edit_name, "陈晨");
        type(f, R.id.edit_card, card);
        type(f, R.id.edit_address, "上海市嘉定区示例路7号");
        click(f, R.id.notice_tick_disagree);
        click(f, R.id.image_tick_disagree);
    }

    /** Picks a blank photo from the phone for the slot, crops it and waits until it is uploaded. */
    static void upload(OnlineSignupNeedPhotoActivity f, int slot, String field) throws Exception {
        // A blank bitmap carries no readable ID data, which is why uploading both ID sides with it
        // ends in the recognition-failure dialog in the first test.
        upload(f, slot, field, Bitmap.createBitmap(430, 270, Bitmap.Config.ARGB_8888));
        // upload returns once the crop result has been delivered, but the upload itself completes
        // later, so the method polls until the named field is non-null.
        waitFor(() -> field(f, field) != null);
    }

    /**
     * The form starts two activities for result in turn: a picker and then a cropper. Each must be
     * captured with forResult before its result is delivered, or the second request would not
     * exist yet.
     */
    static void upload(OnlineSignupNeedPhotoActivity f, int slot, String field, Bitmap picture) throws Exception {
        click(f, slot);
        // Chooses the second option of the bottom sheet that the photo slot opens.
        sheet(1);
        Intent select = forResult(f);
        // The cache directory belongs to the app, so the path handed back in the picker result can
        // be read by the form.
        File photo = new File(f.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Mimics the picker's reply: extra code 100 and a one-element path list pointing at the
        // saved JPEG.
        shadowOf(f).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("code", 100)
                .putStringArrayListExtra("path", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = forResult(f);
        // create() runs the cropper on the real crop intent, and its own result code and result
        // intent are then handed back to the form as if it had finished.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(f).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void template1UploadsTheIdPhotosAndChecksTheFaceBeforeTheOrder() throws Exception {
        loginNewcomer();
        OnlineSignupNeedPhotoActivity f = openForm(2, R.id.car_choose_rb_car);
        assertTrue(shown(f, R.id.layout_all_photo));
        assertFalse(shown(f, R.id.layout_busLine));
        // Waits until the payment-points row is hidden for the newcomer account.
        waitFor(() -> !shown(f, R.id.layout_payment_point));
        fill(f, "110101199901011232");
        // With nothing uploaded, the first refusal concerns the front ID photo, even though the
        // text fields are already filled.
        click(f, R.id.btn_next);
        assertEquals("请上传身份证正面照片", toast());

        upload(f, R.id.rl_add_photo_container, "idFrontImg");
        upload(f, R.id.rl_add_photo_container2, "idBackImg");
        // The ID-info section appears only after both sides are uploaded.
        waitFor(() -> shown(f, R.id.layout_id_card_info));
        Dialog ocr = ShadowDialog.getLatestDialog();
        assertEquals("您的证件信息识别失败，请填上证件相关信息。",
                ((TextView) ((ViewGroup) ocr.findViewById(R.id.confirm_dialog_content)).getChildAt(0)).getText().toString());
        ocr.dismiss();
        // The back side is re-uploaded with a real ID image from the test server. Recognition then
        // overwrites the typed card number, name and address with the values read from it.
        upload(f, R.id.rl_add_photo_container2, "idBackImg", BitmapFactory.decodeStream(new URL(server.url() + "img/idcard-back.png").openStream()));
        waitFor(() -> text(f, R.id.edit_card).equals("310115199505010014"));
        assertEquals("张三", text(f, R.id.edit_name));
        assertEquals("上海市浦东新区示范路100号", text(f, R.id.edit_address));
        // Dismisses whichever dialog is latest so that the following click reaches the form.
        ShadowDialog.getLatestDialog().dismiss();
        click(f, R.id.btn_next);
        // With both ID photos present, the next missing item is the one-inch avatar photo.
        assertEquals("请上传一寸白底彩色照片", toast());
        upload(f, R.id.rl_add_photo_container3, "avatarImg");

        click(f, R.id.btn_next);
        // The face check is requested with the recognised card number, not the 110101199901011232
        // typed earlier.
        Intent face = forResult(f);
        assertEquals("310115199505010014", face.getStringExtra("idNum"));
        // Extra past=true reports a passed face check, after which the form creates the order and
        // opens the confirmation.
        shadowOf(f).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("past", true));
        ConfirmSignupActivity c = next(f, ConfirmSignupActivity.class);
        assertTrue(shown(c, R.id.layout_photo));
        JsonObject order = orders().get(0).getAsJsonObject();
        // The avatar URL the form holds is sent unchanged, while the ID back is stored under the
        // server's files/ path.
        assertEquals(field(f, "avatarImg"), order.get("avatarImg").getAsString());
        assertTrue(order.get("idBackImg").getAsString().startsWith(server.url() + "files/"));
    }

    @Test
    public void template3SendsTheChosenBusLineWithTheIdDiscountAndPoints() throws Exception {
        loginAs("13800000001", "123456");
        OnlineSignupNeedPhotoActivity f = openForm(4, R.id.car_choose_rb_car);
        assertTrue(shown(f, R.id.layout_busLine));
        assertFalse(shown(f, R.id.layout_all_photo));
        // The account has 800 points available, worth ¥8, that is 100 points per yuan.
        waitFor(() -> text(f, R.id.tv_payment_point).equals("本次可用800积分   可抵￥8"));
        fill(f, "310104199001011233");
        // ¥5400 is the price before points; ticking the box takes off the ¥8, giving 5400 − 8 =
        // 5392.
        waitFor(() -> text(f, R.id.text_realprice).equals("￥5400"));
        ((android.widget.CheckBox) f.findViewById(R.id.cb_point_avail)).setChecked(true);
        assertEquals("￥5392", text(f, R.id.text_realprice));
        // The bus-line list must be loaded before its picker is opened, or pick(0) would have
        // nothing to choose.
        waitFor(() -> field(f, "BusLines") != null);
        click(f, R.id.text_busLinename);
        pick(0);
        assertEquals("嘉定线 嘉定北-训练场", text(f, R.id.text_busLinename));
        click(f, R.id.btn_next);

        ConfirmSignupActivity c = next(f, ConfirmSignupActivity.class);
        assertEquals("嘉定线 嘉定北-训练场", text(c, R.id.text_busLinename));
        assertEquals("￥5392", text(c, R.id.text_realprice));
        assertEquals("800积分   抵￥8", text(c, R.id.tv_use_point));
        JsonObject order = orders().get(0).getAsJsonObject();
        // The order carries both the id and the display name of the chosen line, with the amount
        // formatted to two decimals.
        assertEquals("BL4", order.get("busLineID").getAsString());
        assertEquals("嘉定线 嘉定北-训练场", order.get("busLineName").getAsString());
        assertEquals("5392.00", order.get("paymentAmount").getAsString());
    }

    @Test
    public void checksTheFormTheSourceAndTheMotorbikeType() throws Exception {
        loginNewcomer();
        OnlineSignupNeedPhotoActivity f = openForm(4, R.id.car_choose_rb_car);
        click(f, R.id.student_notice);
        // The notice link loads the bundled web app's news page with article type 69.
        String notice = shadowOf((android.webkit.WebView) next(f, NeuWebViewActivity.class).findViewById(R.id.new_webview)).getLastLoadedUrl();
        assertTrue(notice, notice.startsWith("file:///android_asset/webApp/index.html#/newsDetail?articleType=69&"));
        // Submission checks run in this order: notice, training agreement, then the confirm phone,
        // each reported by a toast.
        click(f, R.id.btn_next);
        assertEquals("请同意报名须知", toast());
        click(f, R.id.notice_tick_disagree);
        click(f, R.id.btn_next);
        assertEquals("请同意学员培训协议", toast());
        click(f, R.id.image_tick_disagree);
        type(f, R.id.edit_phone, "13512345678");
        click(f, R.id.btn_next);
        assertEquals("请输入确认手机号", toast());
        // Requesting a code needs only the phone field, not the rest of the form.
        click(f, R.id.verification_code);
        waitFor(() -> "验证码已发送".equals(toast()));

        click(f, R.id.text_from);
        // The third source option relabels the field to ask for an employee number, and an unknown
        // number such as E9999 is rejected by the server.
        pick(2);
        assertEquals("员工编号：", text(f, R.id.tv_from));
        type(f, R.id.tv_phone, "E9999");
        waitFor(() -> "未找到该员工".equals(toast()));

        // A fresh login and form on the motorbike tab give a form with the motor class section.
        loginNewcomer();
        OnlineSignupNeedPhotoActivity moto = openForm(4, R.id.car_choose_rb_motuo);
        assertTrue(shown(moto, R.id.layout_motor_class));
        // The latest dialog being the same object afterwards shows that tapping the motor type
        // opened no picker.
        Dialog before = ShadowDialog.getLatestDialog();
        click(moto, R.id.text_motor_Type);
        assertSame(before, ShadowDialog.getLatestDialog());
        click(moto, R.id.btn_next);
        // Submitting then stops at the missing application type.
        assertEquals("请选择业务申请类型", toast());
    }
}
