/*
 * Walks a course subject from the lesson list through the video screen to the practice quiz. The
 * list shows progress, and a later lesson is refused until the earlier one is finished. Finishing
 * videos on the server and resuming the screen marks them watched. The practice dialog's web page
 * reports completion over the JS bridge, after which the lesson counts as done and the progress
 * button opens the next lesson. The activity is built through a controller so the test can pause
 * and resume it to make it reload.
 */
package com.talsatix.dfssclub.exam;

import static com.talsatix.dfssclub.exam.PrepareExamTest.clickFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.VideoSubjectEduActivity;
import com.talsatix.dfssclub.activity.VideoTeachingEduActivity;
import com.talsatix.dfssclub.booking.Screens;
import com.talsatix.dfssclub.dialog.WebViewDialog;
import com.neusmart.common.view.svprogresshud.SVProgressHUD;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** VideoSubjectEduActivity: a 车学堂 course's lessons, each opened once the previous lesson's videos and practice are done. */
public class VideoSubjectEduTest extends Screens {

    /**
     * Taps a lesson row and lets the main looper run, so any hint dialog or started screen is in
     * place when the caller checks.
     */
    private static void tapLesson(View v, int pos) {
        row(v, R.id.video_subject_listview, pos).performClick();
        idle();
    }

    @Test
    public void lessonsOpenInOrderAndThePracticeUnlocksTheNext() throws Exception {
        // Points the course web pages at the test server; the quiz URL asserted later is built
        // from this domain.
        F.videoEduDomain = server.url() + "edu"; // as the splash keeps it from the device environment's answer
        loginAs("13800000001", "123456");
        ActivityController<VideoSubjectEduActivity> screen = Robolectric.buildActivity(VideoSubjectEduActivity.class,
                clickFor(VideoSubjectChooseTest.openChooser(), R.id.ll_chexuetang, VideoSubjectEduActivity.class)).setup();
        VideoSubjectEduActivity lessons = screen.get();
        View v = root(lessons);
        waitFor(() -> rows(v, R.id.video_subject_listview) == 2);
        assertEquals("科目一", text(v, R.id.video_subject_tv_title));
        assertEquals("已完成0/2课时", text(v, R.id.tv_progress_txt));
        assertEquals("开始学习", text(v, R.id.btn_progress));
        tapLesson(v, 1);
        assertTrue(hint().startsWith("请先完成上一课程学习！"));
        tapLesson(v, 0);
        Intent lesson = next(lessons, VideoTeachingEduActivity.class);
        assertEquals(0, lesson.getIntExtra("lesson_position", -1));
        VideoTeachingEduActivity videos = Robolectric.buildActivity(VideoTeachingEduActivity.class, lesson).setup().get();
        ((ListView) videos.findViewById(R.id.video_teaching_edu_listview)).performItemClick(null, 0, 0);
        VideoView player = videos.findViewById(R.id.video_teaching_edu_video);
        waitFor(() -> (server.url() + "media/10011.mp4").equals(shadowOf(player).getVideoURIString()));

        // The videos are marked finished directly on the server, and the pause and resume that
        // follow make the list pick up the new state.
        call("POST", "api/v1/VideoTeaching/Edu/FinishVideo?videoId=10011");
        call("POST", "api/v1/VideoTeaching/Edu/FinishVideo?videoId=10012");
        screen.pause().resume();
        waitFor(() -> text(v, R.id.btn_progress).equals("继续学习"));
        assertEquals("视频已看完", text(row(v, R.id.video_subject_listview, 0), R.id.tv_lesson_state));
        tapLesson(v, 1);
        assertEquals("根据相关要求，您需要做完练习题才能进行下一课的视频学习", hint());
        answerHint();
        Dialog quiz = dialog(WebViewDialog.class);
        BridgeWebView page = quiz.findViewById(R.id.new_webview);
        assertEquals(server.url() + "edu/#/quize?lessonId=1001&lessonName=第一章 驾驶证申领&questionIds=1,2,3&schoolId=1&token=" + F.authToken + "&subjectId=1",
                shadowOf(page).getLastLoadedUrl());

        // Closing the quiz without finishing it still reloads the subject. The progress HUD going
        // away marks the end of that reload, and lesson two stays locked.
        click(quiz.getWindow().getDecorView(), R.id.btn_finish);
        assertFalse("closed without doing the practice", quiz.isShowing());
        waitFor(() -> dialog(SVProgressHUD.class) == null); // the subject reloaded: the server says the practice is not done
        tapLesson(v, 1);
        assertEquals("根据相关要求，您需要做完练习题才能进行下一课的视频学习", hint());
        answerHint();
        // The practice is marked finished on the server before the page sends its practiceDone
        // message, so the state read after that message shows the lesson as completed.
        call("POST", "api/v1/VideoTeaching/Practice/Finish?lessonId=1001");
        page = dialog(WebViewDialog.class).findViewById(R.id.new_webview);
        page.send("practiceDone", "{}", "");
        waitFor(() -> text(row(v, R.id.video_subject_listview, 0), R.id.tv_lesson_state).equals("已完成"));
        assertEquals("已完成1/2课时", text(v, R.id.tv_progress_txt));
        click(v, R.id.btn_progress);
        assertEquals(1, next(lessons, VideoTeachingEduActivity.class).getIntExtra("lesson_position", -1));
    }
}
