/*
 * Opens PrepareExamActivity directly and checks where each tile leads. Remote question banks open
 * in TbsActivity and bundled ones in NeuWebViewActivity, the article buttons pass their article
 * type, and the video tiles ask a guest to log in first. After login they pass the subject id, or
 * they send the second account to binding with scenario 3. clickFor, defined here, is shared by
 * the other exam tests.
 */
package com.talsatix.dfssclub.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.activity.PrepareExamActivity;
import com.talsatix.dfssclub.activity.PrepareProcedureActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.activity.TbsActivity;
import com.talsatix.dfssclub.activity.VideoSubjectActivity;
import com.talsatix.dfssclub.booking.Screens;

import org.junit.Test;

/** PrepareExamActivity (opened only from a screen nothing starts, so by its own intent): question banks, articles, video lessons. */
public class PrepareExamTest extends Screens {

    /** Clicks and waits until the screen starts the next one. */
    static Intent clickFor(Activity screen, int id, Class<?> expected) {
        // Clicking through the root view finds the id even when it sits inside a fragment.
        click(root(screen), id);
        // The next activity may be started only after asynchronous work, so the helper polls
        // before taking it.
        waitFor(() -> shadowNext(screen) != null);
        return next(screen, expected);
    }

    @Test
    public void questionBanksAndArticlesOpenTheirPages() {
        PrepareExamActivity exam = open(PrepareExamActivity.class);
        Intent site = clickFor(exam, R.id.prepare_exam_ll_truck_1, TbsActivity.class);
        assertEquals("客车科目一", site.getStringExtra("link_title"));
        // The tile's own text must equal the title passed to the web page.
        assertEquals("the tile says what it opens", site.getStringExtra("link_title"), text(root(exam), R.id.prepare_exam_ll_truck_1));
        assertEquals(server.url() + "h5/bank-truck-1.html", site.getStringExtra("link_url"));
        // Share is turned off for the question-bank page.
        assertFalse(site.getBooleanExtra("Can_Share", true));
        Intent bundled = clickFor(exam, R.id.prepare_exam_ll_subject_2, NeuWebViewActivity.class);
        assertEquals("科目三理论", bundled.getStringExtra("title"));
        assertEquals("file:///android_asset/BeiKao/index.html#/treasury/submenu/4", bundled.getStringExtra("stepUrl"));

        assertEquals(76, clickFor(exam, R.id.btn_appointment_exam, PrepareProcedureActivity.class).getIntExtra("article_type", 0));
        assertEquals(60, clickFor(exam, R.id.btn_safe_open_door, PrepareProcedureActivity.class).getIntExtra("article_type", 0));
    }

    @Test
    public void videoLessonsOpenAfterLoginForStudentsOnly() throws Exception {
        PrepareExamActivity exam = open(PrepareExamActivity.class);
        click(root(exam), R.id.prepare_exam_ll_video_subject_1);
        Intent login = next(exam, LoginActivity.class);
        // Login is started for result with request code 18, and returning RESULT_OK after logging
        // in goes on to the subject 1 video.
        assertEquals(18, shadowOf(exam).getNextStartedActivityForResult().requestCode);
        loginAs("13800000001", "123456");
        shadowOf(exam).receiveResult(login, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowNext(exam) != null);
        assertEquals(1, next(exam, VideoSubjectActivity.class).getIntExtra("subject_id", 0));
        assertEquals(4, clickFor(exam, R.id.prepare_exam_ll_video_subject_4, VideoSubjectActivity.class).getIntExtra("subject_id", 0));

        loginAs("13800000002", "abcdef");
        // For the second account the same tile leads to binding with scenario 3 instead of the
        // video.
        assertEquals(3, clickFor(exam, R.id.prepare_exam_ll_video_subject_4, StudentSettleActivity.class).getIntExtra("bindScenario", 0));
    }
}
