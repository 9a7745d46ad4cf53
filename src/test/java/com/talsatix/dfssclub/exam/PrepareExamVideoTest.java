/*
 * Opens the video hub without extras and checks its tiles for the first account: the live class
 * category, subject ids for the video screens, and article types. A guest tapping a tile is sent
 * to login and, after returning, gets an explanation for a subject without videos. The second
 * account is sent to binding, with scenario 2 from the live button and 3 from the video tile.
 */
package com.talsatix.dfssclub.exam;

import static com.talsatix.dfssclub.exam.PrepareExamTest.clickFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.PrepareExamVideoActivity;
import com.talsatix.dfssclub.activity.PrepareProcedureActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.activity.VideoSubjectChooseActivity;
import com.talsatix.dfssclub.activity.VideoSubjectEduActivity;
import com.talsatix.dfssclub.booking.Screens;
import com.talsatix.liveclass.activity.CourseListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** PrepareExamVideoActivity (the home screen's "视频学习" to-do, no extras): video, live lessons and articles. */
public class PrepareExamVideoTest extends Screens {

    @Test
    public void lessonsAndArticlesOfAStudent() throws Exception {
        loginAs("13800000001", "123456");
        PrepareExamVideoActivity hub = open(PrepareExamVideoActivity.class);
        assertEquals("教材下载", text(root(hub), R.id.prepare_exam_tv_textbook));
        // The live button passes category code subject1, while subjects 1 and 4 open different
        // video screens.
        assertEquals("subject1", clickFor(hub, R.id.subject_btn_live_1, CourseListActivity.class).getStringExtra("category_code"));
        assertEquals(1, clickFor(hub, R.id.prepare_exam_ll_video_subject_1, VideoSubjectChooseActivity.class).getIntExtra("subject_id", 0));
        assertEquals(4, clickFor(hub, R.id.prepare_exam_ll_video_subject_4, VideoSubjectEduActivity.class).getIntExtra("subject_id", 0));
        assertEquals("科目四视频", text(root(hub), R.id.prepare_exam_ll_video_subject_4));
        assertEquals(76, clickFor(hub, R.id.btn_appointment_exam, PrepareProcedureActivity.class).getIntExtra("article_type", 0));
        assertEquals(60, clickFor(hub, R.id.btn_safe_open_door, PrepareProcedureActivity.class).getIntExtra("article_type", 0));
    }

    @Test
    public void guestsLogInUnboundUsersBindAndUnknownSubjectsAreExplained() throws Exception {
        PrepareExamVideoActivity hub = open(PrepareExamVideoActivity.class);
        click(root(hub), R.id.prepare_exam_ll_video_subject_51);
        Intent login = next(hub, LoginActivity.class);
        // Here login is started with request code 81; after RESULT_OK, subject 51 gets an alert
        // saying no video course is open for it, rather than a screen.
        assertEquals(81, shadowOf(hub).getNextStartedActivityForResult().requestCode);
        loginAs("13800000001", "123456");
        shadowOf(hub).receiveResult(login, Activity.RESULT_OK, new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该科目暂未开通视频课程", hint());

        loginAs("13800000002", "abcdef");
        // The binding scenario differs by entry point: 2 from the live lesson button, 3 from the
        // video tile.
        assertEquals(2, clickFor(hub, R.id.subject_btn_live_1, StudentSettleActivity.class).getIntExtra("bindScenario", 0));
        assertEquals(3, clickFor(hub, R.id.prepare_exam_ll_video_subject_4, StudentSettleActivity.class).getIntExtra("bindScenario", 0));
    }
}
