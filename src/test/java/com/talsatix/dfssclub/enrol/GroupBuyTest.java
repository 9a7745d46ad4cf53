/*
 * Walks through the group-buy enrolment that a scanned group code opens: the single group course,
 * the student form, the contract PDF screen, the signature pad and the success screen. It then
 * checks the contract the server lists. openGroup builds the course list from the extras a scan
 * passes. openInformation taps its one row and waits for the ID-type field to load. draw sends a
 * three-event stroke to a signature view. The signing result would normally come back through
 * startActivityForResult, so the test builds GroupSignNameActivity from the captured intent and
 * hands its result back to the PDF screen itself.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseGroupActivity;
import com.talsatix.dfssclub.activity.GroupBuyUploadPdfActivity;
import com.talsatix.dfssclub.activity.GroupSignNameActivity;
import com.talsatix.dfssclub.activity.GroupStudentInformationActivity;
import com.talsatix.dfssclub.activity.GroupSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The group-buy path a scanned group code opens: CarChooseGroupActivity to GroupSuccessActivity. */
public class GroupBuyTest extends EnrolTest {

    /** What MyFragment opens for the scanned code "…|2|1|星途企业团". */
    static CarChooseGroupActivity openGroup() {
        // All three extras are strings, including school id 1 and code type 2.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarChooseGroupActivity.class)
                .putExtra("qr_code_type", "2").putExtra("driving_school_id", "1").putExtra("group_on_name", "星途企业团");
        CarChooseGroupActivity a = Robolectric.buildActivity(CarChooseGroupActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listview_car_type);
        // School 1's group list holds exactly one course.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return a;
    }

    static GroupStudentInformationActivity openInformation() {
        CarChooseGroupActivity a = openGroup();
        ListView list = a.findViewById(R.id.listview_car_type);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("C1手动挡团购班", ((TextView) row.findViewById(R.id.tv_train_price_name)).getText().toString());
        assertEquals("¥5500", ((TextView) row.findViewById(R.id.tv_train_price_price)).getText().toString());
        row.performClick();
        GroupStudentInformationActivity info = next(a, GroupStudentInformationActivity.class);
        // Returns only after the ID-type field shows its loaded default.
        waitFor(() -> text(info, R.id.text_idType).equals("居民身份证"));
        return info;
    }

    /** A stroke across the pad, as a finger draws it. */
    static void draw(View pad) {
        // The events share down time t and are timed t, t+10 and t+20. The coordinates are in the
        // pad's own space, because the events go straight to the view.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }

    @Test
    public void fromTheGroupCourseToTheSignedContract() throws Exception {
        loginNewcomer();
        GroupStudentInformationActivity info = openInformation();
        type(info, R.id.edit_name, "吴敏");
        type(info, R.id.edit_phone, "13212345678");
        type(info, R.id.edit_card, "110101199901011232");
        type(info, R.id.edit_address, "上海市浦东新区示例路2号");
        click(info, R.id.text_idType);
        // Picks entry 1, so the ID type is no longer the default when submitting.
        pick(1);
        click(info, R.id.btn_next);

        GroupBuyUploadPdfActivity pdf = next(info, GroupBuyUploadPdfActivity.class);
        assertEquals(server.url() + "doc/contract-group.pdf", pdf.getIntent().getStringExtra("contractUrl"));
        // Once the download finishes, the progress view is hidden, and commit stays hidden until
        // the contract is signed.
        waitFor(() -> text(pdf, R.id.txtState).equals("下载完成"));
        assertFalse(shown(pdf, R.id.propress_page));
        assertFalse(shown(pdf, R.id.btn_commit));

        // the sign button shows on the PDF's last page; PDFView's native pdfium does not run here
        assertFalse(shown(pdf, R.id.btn_sign_name));
        // performClick runs the handler even though the button is hidden.
        pdf.findViewById(R.id.btn_sign_name).performClick();
        // forResult returns the first start that carries a request code and clears every other
        // recorded start. This leaves exactly the signing request to answer.
        Intent signing = forResult(pdf);
        GroupSignNameActivity sign = Robolectric.buildActivity(GroupSignNameActivity.class, signing).setup().get();
        draw(sign.findViewById(R.id.signView));
        click(sign, R.id.btn_save);
        waitFor(sign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // The same intent is passed back so the PDF screen can match its request. Commit is
        // visible afterwards.
        shadowOf(pdf).receiveResult(signing, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        assertTrue(shown(pdf, R.id.btn_commit));

        click(pdf, R.id.btn_commit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's right button submits the contract.
        confirm.findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        GroupSuccessActivity done = next(pdf, GroupSuccessActivity.class);
        // Success finishes the PDF screen, and the server then lists the group contract first.
        assertTrue(pdf.isFinishing());
        JsonObject contract = api("api/v2/Enrollment/Contract/List").getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("C1手动挡团购班", contract.get("trainPriceName").getAsString());

        // The success button starts MainActivity and closes its own screen.
        click(done, R.id.btn_commit);
        assertEquals("MainActivity", started(done));
        assertTrue(done.isFinishing());
    }

    @Test
    public void theInformationFormChecksItsFieldsInOrder() throws Exception {
        loginNewcomer();
        GroupStudentInformationActivity info = openInformation();
        // Each submit with one more field filled shows the next missing-field toast, in order:
        // name, phone, ID number, address.
        click(info, R.id.btn_next);
        assertEquals("请输入姓名", toast());
        type(info, R.id.edit_name, "吴敏");
        click(info, R.id.btn_next);
        assertEquals("请输入手机号", toast());
        type(info, R.id.edit_phone, "13212345678");
        click(info, R.id.btn_next);
        assertEquals("请输入证件号码", toast());
        type(info, R.id.edit_card, "110101199901011232");
        click(info, R.id.btn_next);
        assertEquals("请输入住址", toast());
    }
}
