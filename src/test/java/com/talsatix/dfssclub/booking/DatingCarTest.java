/*
 * Tests the service-evaluation tab and the home screen's evaluation dialog, for a bound student, a
 * guest and an account that is not bound. A logged-in student is shown EvaDialog on opening the
 * main screen, so openMain(true) closes it with its left button before the tab is used. Ratings
 * are made by checking radio buttons in the rows of the review list. A submission with unrated
 * items is refused, a low rating asks for confirmation, and a saved rating brings up the next
 * service. The tile tests read the intents the main screen starts, and the unbound test binds
 * through the settle screen and then tries again.
 */
package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.ReviewDetailActivity;
import com.talsatix.dfssclub.activity.ReviewListActivity;
import com.talsatix.dfssclub.activity.ShuttleBusActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialobIKnow;
import com.talsatix.dfssclub.dialog.EvaDialog;

import org.junit.Test;

/** The service-evaluation tab (DatingCarFragment) of MainActivity, and the home screen's EvaDialog. */
public class DatingCarTest extends Screens {

    /** The main screen; a logged-in student is first asked by EvaDialog to rate the latest service. */
    private MainActivity openMain(boolean skipEvaDialog) {
        MainActivity main = openMain();
        // The dialog appears asynchronously, so dialog() could still return null right after
        // openMain. The wait makes sure there is a dialog to close.
        if (skipEvaDialog) {
            waitFor(() -> dialog(EvaDialog.class) != null);
            // Closing with the left button leaves the latest service unrated, so the evaluation
            // tab still shows it to the test.
            dialog(EvaDialog.class).findViewById(R.id.custom_alert_dialog_btn_left).performClick();
        }
        return main;
    }

    private static View evaluationTab(MainActivity main) {
        click(root(main), R.id.main_tab_dating_car);
        // getRootView climbs from the review list to the window's top view, so later lookups also
        // reach the name fields and the submit button around the list.
        return root(main).findViewById(R.id.list_review).getRootView();
    }

    /** Chooses the option'th answer of the item'th rated item. */
    private static void rate(View list, int item, int option) {
        // row() asks the adapter for a new view of the row, not the one on screen. Checking a
        // button there only counts if the row's listener writes the answer back to the adapter's
        // data.
        RadioGroup options = row(list, R.id.list_review, item).findViewById(R.id.rg_eval_options);
        ((RadioButton) options.getChildAt(option)).setChecked(true);
    }

    @Test
    public void theLatestServiceIsRatedAndTheNextOneComesUp() throws Exception {
        loginAs("13800000001", "123456");
        View v = evaluationTab(openMain(true));
        // Two rated items are expected: the second one, row 1, is teaching quality.
        waitFor(() -> rows(v, R.id.list_review) == 2);
        assertEquals("姓名: 陈教练", text(v, R.id.review_name));
        assertEquals("部门: 教练一部", text(v, R.id.branch_name));
        assertEquals("服务项目: 科目二", text(v, R.id.service_project));
        assertEquals("教学质量", text(row(v, R.id.list_review, 1), R.id.tv_eval_type_name));

        // With nothing rated the submit is refused in a one-button dialog. The dialog is closed
        // before rating, so the later dialog(ConfirmAlertDialobIKnow.class) finds the success
        // dialog, not this one.
        click(v, R.id.submit_edit);
        waitFor(() -> dialog(ConfirmAlertDialobIKnow.class) != null);
        Dialog refused = dialog(ConfirmAlertDialobIKnow.class);
        assertEquals("请为每一项打分", text(refused.findViewById(R.id.confirm_dialog_content), 0));
        refused.findViewById(R.id.confirm_alert_dialog_btn).performClick();

        // Option 2 on the first item counts as a low rating, which is why the next submit asks for
        // confirmation first.
        rate(v, 0, 2);
        rate(v, 1, 0);
        ((EditText) v.findViewById(R.id.edt_operator_name)).setText("教练很耐心");
        click(v, R.id.submit_edit);
        assertEquals("是否确认差评", question());
        answer(true);
        waitFor(() -> dialog(ConfirmAlertDialobIKnow.class) != null);
        Dialog told = dialog(ConfirmAlertDialobIKnow.class);
        assertEquals("评价成功，感谢您的反馈", text(told.findViewById(R.id.confirm_dialog_content), 0));
        told.findViewById(R.id.confirm_alert_dialog_btn).performClick();
        // After a save the tab loads the next service, so the coach name is polled until it
        // changes.
        waitFor(() -> text(v, R.id.review_name).equals("姓名: 刘老师"));
    }

    @Test
    public void theHomeScreenAsksToRateTheLatestService() throws Exception {
        loginAs("13800000001", "123456");
        openMain(false);
        waitFor(() -> dialog(EvaDialog.class) != null);
        Dialog eva = dialog(EvaDialog.class);
        View v = eva.getWindow().getDecorView();
        assertEquals("姓名: 陈教练", text(v, R.id.review_name));
        assertEquals("时间: 2024-05-20 08:00", text(v, R.id.tv_time));
        // A low rating is declined at the confirmation, which keeps the dialog open so the student
        // can choose again.
        rate(v, 0, 2);
        click(v, R.id.custom_alert_dialog_btn_right);
        assertEquals("是否确认差评", question());
        answer(false);

        // Options 0 and 1 do not count as low, so this submit closes the dialog without asking a
        // question.
        rate(v, 0, 0);
        rate(v, 1, 1);
        click(v, R.id.custom_alert_dialog_btn_right);
        waitFor(() -> !eva.isShowing());
        // The server's latest evaluation now lists a different coach first, which shows the rating
        // was saved on the server and not just in the dialog.
        assertEquals("刘老师", call("GET", "api/v2/Evaluation/Latest").getAsJsonObject("data")
                .getAsJsonArray("coachByStus").get(0).getAsJsonObject().get("fchrCoachName").getAsString());
    }

    @Test
    public void eachServiceTileOpensItsEvaluation() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain(true);
        View v = evaluationTab(main);
        click(v, R.id.ll_eval_12);
        // Each wait is followed by next(), which removes the intent, so the following wait only
        // sees the start caused by the next click.
        waitFor(() -> shadowNext(main) != null);
        assertEquals("班车服务", next(main, ShuttleBusActivity.class).getStringExtra("title"));
        click(v, R.id.ll_eval_9);
        waitFor(() -> shadowNext(main) != null);
        Intent detail = next(main, ReviewDetailActivity.class);
        assertEquals("陈教练", detail.getStringExtra("fchrCoachName"));
        assertEquals("训练教学", detail.getStringExtra("fchrEvalBaseName"));
        click(v, R.id.ll_eval_1);
        waitFor(() -> shadowNext(main) != null);
        Intent list = next(main, ReviewListActivity.class);
        assertEquals("学车报名", list.getStringExtra("title"));
        // The default of -1 makes a missing countStu extra fail instead of matching 0.
        assertEquals(0, list.getIntExtra("countStu", -1));
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // Without a login the tile starts the login screen at once, so next() is called with no
        // wait.
        MainActivity guest = openMain(false);
        click(evaluationTab(guest), R.id.ll_eval_9);
        next(guest, LoginActivity.class);
    }

    @Test
    public void aUserNotBoundToTheSchoolBindsFirst() throws Exception {
        loginAs("13800000002", "abcdef");
        MainActivity main = openMain(false);
        View v = evaluationTab(main);
        click(v, R.id.ll_eval_9);
        waitFor(() -> shadowNext(main) != null);
        Intent bind = next(main, StudentSettleActivity.class);
        // The default of 0 makes a missing bindScenario fail; this tile asks for scenario 6.
        assertEquals(6, bind.getIntExtra("bindScenario", 0));

        // The settle screen is opened with the exact intent the main screen sent, so it runs in
        // the scenario checked above.
        StudentSettleActivity settle = open(StudentSettleActivity.class, bind);
        ((EditText) settle.findViewById(R.id.student_settle_et_name)).setText("李四");
        ((EditText) settle.findViewById(R.id.student_settle_et_id_card)).setText("320506199801010024");
        click(root(settle), R.id.student_settle_btn_submit);
        // The settle screen finishing marks the bind as done; clicking the same tile again then
        // opens the review list instead of binding.
        waitFor(settle::isFinishing);
        assertEquals("绑定成功", toast());
        click(v, R.id.ll_eval_9);
        waitFor(() -> shadowNext(main) != null);
        assertEquals(0, next(main, ReviewListActivity.class).getIntExtra("countStu", -1));
    }
}
