/*
 * Robolectric tests of the exam-preparation hub. Each test presses a tile and checks the activity
 * and extras it starts, using clickFor from PrepareExamTest and the Screens helpers, with views
 * looked up under root(hub). The textbook download is judged by its toast and by its label
 * changing from download to open. The video page depends on who is logged in: guests are sent to
 * log in, users without a binding go to StudentSettleActivity, and a student goes straight to the
 * lessons.
 */
package com.talsatix.dfssclub.exam;

import static com.talsatix.dfssclub.exam.PrepareExamTest.clickFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.activity.PdfViewActivity;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;
import com.talsatix.dfssclub.activity.PrepareProcedureActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.activity.TbsActivity;
import com.talsatix.dfssclub.activity.VideoSubjectChooseActivity;
import com.talsatix.dfssclub.activity.VideoSubjectEduActivity;
import com.talsatix.dfssclub.booking.Screens;
import com.talsatix.dfssclub.zxing.MipcaActivityCapture;
import com.talsatix.liveclass.activity.CourseListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** PrepareExamFaguiActivity, the exam-preparation hub: question banks, textbook and articles, then video and live lessons. */
public class PrepareExamFaguiTest extends Screens {

    /**
     * Waits until the textbook label reads 教材下载, which shows the hub has loaded and the book is
     * not yet downloaded; a click before that would race the load.
     */
    private PrepareExamFaguiActivity openHub() {
        PrepareExamFaguiActivity hub = open(PrepareExamFaguiActivity.class);
        waitFor(() -> text(root(hub), R.id.prepare_exam_tv_textbook).equals("教材下载"));
        return hub;
    }

    /**
     * Checking home_rb_2 switches the hub to its video page, and the assertion makes sure the
     * video tiles are visible before a test taps them.
     */
    private static void videoTab(Activity hub) {
        ((RadioButton) root(hub).findViewById(R.id.home_rb_2)).setChecked(true);
        assertEquals(View.VISIBLE, root(hub).findViewById(R.id.video).getVisibility());
    }

    @Test
    public void questionBanksTheTextbookAndArticles() {
        PrepareExamFaguiActivity hub = openHub();
        // Web tiles open TbsActivity with the tile's own text as the title and a page of the test
        // server as the link.
        Intent site = clickFor(hub, R.id.prepare_exam_ll_truck_3, TbsActivity.class);
        assertEquals("客车科目三理论", site.getStringExtra("link_title"));
        assertEquals("the tile says what it opens", site.getStringExtra("link_title"), text(root(hub), R.id.prepare_exam_ll_truck_3));
        assertEquals(server.url() + "h5/bank-truck-3.html", site.getStringExtra("link_url"));
        // Bundled banks instead open NeuWebViewActivity on a page inside the app's assets, passing
        // stepUrl and title.
        Intent bundled = clickFor(hub, R.id.prepare_exam_ll_passenger_car_1, NeuWebViewActivity.class);
        assertEquals("file:///android_asset/BeiKao/index.html#/treasury/submenu/12", bundled.getStringExtra("stepUrl"));
        assertEquals(bundled.getStringExtra("title"), text(root(hub), R.id.prepare_exam_ll_passenger_car_1));
        // Each procedure button passes its own article_type; getIntExtra defaults to 0, so a
        // missing extra fails the check.
        assertEquals(76, clickFor(hub, R.id.btn_appointment_exam, PrepareProcedureActivity.class).getIntExtra("article_type", 0));
        assertEquals(60, clickFor(hub, R.id.btn_safe_open_door, PrepareProcedureActivity.class).getIntExtra("article_type", 0));

        // Storage permissions are granted first so the download runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(root(hub), R.id.prepare_exam_tv_textbook);
        waitFor(() -> "下载成功".equals(toast()));
        // After the download the same label reads 打开教材, and a second click opens the saved PDF
        // instead of downloading again.
        assertEquals("打开教材", text(root(hub), R.id.prepare_exam_tv_textbook));
        Intent pdf = clickFor(hub, R.id.prepare_exam_tv_textbook, PdfViewActivity.class);
        assertTrue(pdf.getStringExtra("pdf_file_path").endsWith("dlaqfgwlb2.pdf"));
    }

    @Test
    public void videoAndLiveLessonsOfAStudent() throws Exception {
        loginAs("13800000001", "123456");
        PrepareExamFaguiActivity hub = openHub();
        videoTab(hub);
        // Subjects 1 and 4 go to different screens, VideoSubjectChooseActivity and
        // VideoSubjectEduActivity, each with its subject_id.
        assertEquals(1, clickFor(hub, R.id.video_prepare_exam_ll_video_subject_1, VideoSubjectChooseActivity.class).getIntExtra("subject_id", 0));
        assertEquals(4, clickFor(hub, R.id.prepare_exam_ll_video_subject_4, VideoSubjectEduActivity.class).getIntExtra("subject_id", 0));
        assertEquals("科目一视频", text(root(hub), R.id.video_prepare_exam_ll_video_subject_1));
        assertEquals("科目四视频", text(root(hub), R.id.prepare_exam_ll_video_subject_4));
        Intent live = clickFor(hub, R.id.video_subject_btn_live_3, CourseListActivity.class);
        assertEquals("subject3", live.getStringExtra("category_code"));
        // filterBySchoolId is read with a default of true, so the check passes only if the hub
        // sends false explicitly. The hub also sets the live-class module's school id to 1.
        assertFalse(live.getBooleanExtra("filterBySchoolId", true));
        assertEquals(1, com.talsatix.liveclass.F.INSTANCE.getSchoolId());

        // The camera permission is granted so that offline sign-in opens the scanner at once, for
        // a result with request code 33.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(root(hub), R.id.video_subject_btn_sign_offline);
        next(hub, MipcaActivityCapture.class);
        assertEquals(33, shadowOf(hub).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void guestsLogInUnboundUsersBindAndUnknownSubjectsAreExplained() throws Exception {
        PrepareExamFaguiActivity hub = openHub();
        videoTab(hub);
        // A guest tapping subject 50 is sent to LoginActivity for a result with request code 80.
        click(root(hub), R.id.video_prepare_exam_ll_video_subject_50);
        Intent login = next(hub, LoginActivity.class);
        assertEquals(80, shadowOf(hub).getNextStartedActivityForResult().requestCode);
        loginAs("13800000001", "123456");
        // After the login returns RESULT_OK, the hub carries on with the tapped subject and
        // explains in an alert that it has no video lessons.
        shadowOf(hub).receiveResult(login, Activity.RESULT_OK, new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该科目暂未开通视频课程", hint());

        loginAs("13800000002", "abcdef");
        // A user without a binding is sent to StudentSettleActivity, with bindScenario 2 from the
        // live tile and 3 from the video tile.
        assertEquals(2, clickFor(hub, R.id.video_subject_btn_live_1, StudentSettleActivity.class).getIntExtra("bindScenario", 0));
        assertEquals(3, clickFor(hub, R.id.video_prepare_exam_ll_video_subject_4, StudentSettleActivity.class).getIntExtra("bindScenario", 0));
    }

    @Test
    public void updatingTheTextbookBeforeItsArticleArrivesSaysTheDownloadFailed() {
        // There is no active network, and the update is tapped right after opening, before the
        // hub's load finishes, so the download fails with a toast.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PrepareExamFaguiActivity hub = open(PrepareExamFaguiActivity.class);
        click(root(hub), R.id.prepare_exam_tv_update);
        assertEquals("下载文件失败", toast());
    }
}
