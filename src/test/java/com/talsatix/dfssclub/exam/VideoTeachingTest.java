/*
 * Follows a school lesson from the subject list into the lesson screen. Later lessons, the
 * practice button and later videos are each refused in order. Each video is then played to the end
 * and confirmed watched on the server. After that, the practice and evaluation screens open with
 * the lesson's ids and text, and the next lesson becomes reachable from the list. The server's
 * subject data is read back through video(), and the player's play record through reflection on
 * streamId.
 */
package com.talsatix.dfssclub.exam;

import static com.talsatix.dfssclub.exam.PrepareExamTest.clickFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.PracticeSub1Activity;
import com.talsatix.dfssclub.activity.ReviewDetailForVideoActivity;
import com.talsatix.dfssclub.activity.VideoSubjectActivity;
import com.talsatix.dfssclub.activity.VideoTeachingActivity;
import com.talsatix.dfssclub.booking.Screens;

import java.lang.reflect.Field;

import org.junit.Test;

/** VideoTeachingActivity, from the school's lesson list: a lesson's videos in order, then its practice and the teacher's evaluation. */
public class VideoTeachingTest extends Screens {

    /**
     * Taps a row, runs the looper and returns the intent that was started, or null when the tap
     * only showed a hint.
     */
    private static Intent tapLesson(VideoSubjectActivity subject, int pos) {
        ((ListView) root(subject).findViewById(R.id.video_subject_list_listview)).performItemClick(null, pos, pos);
        idle();
        return shadowNext(subject);
    }

    /**
     * Reads the subject back from the server and picks one video of one lesson, so the test can
     * poll that video's isWatched flag.
     */
    private JsonObject video(int lesson, int video) throws Exception {
        return call("GET", "api/v1/VideoTeaching/Subject/Get?subjectId=1").getAsJsonObject("data").getAsJsonArray("lessons")
                .get(lesson).getAsJsonObject().getAsJsonArray("videos").get(video).getAsJsonObject();
    }

    /** The play record the server opened for the playing video (0 until its answer came). */
    private static long streamId(VideoTeachingActivity lesson) throws Exception {
        Field f = VideoTeachingActivity.class.getDeclaredField("streamId");
        f.setAccessible(true);
        return f.getLong(lesson);
    }

    @Test
    public void videosPlayInOrderThenThePracticeAndTheEvaluationOpen() throws Exception {
        loginAs("13800000001", "123456");
        VideoSubjectActivity subject = open(VideoSubjectActivity.class,
                clickFor(VideoSubjectChooseTest.openChooser(), R.id.ll_dfss, VideoSubjectActivity.class));
        waitFor(() -> rows(root(subject), R.id.video_subject_list_listview) == 2);
        assertNull(tapLesson(subject, 1));
        assertTrue(hint().startsWith("请先完成上一课程学习！"));
        tapLesson(subject, 0);
        VideoTeachingActivity lesson = open(VideoTeachingActivity.class, next(subject, VideoTeachingActivity.class));
        View v = root(lesson);
        assertEquals("第一章 驾驶证申领", text(v, R.id.video_teaching_tv_title));
        assertEquals("驾驶证申领与使用", text(v, R.id.video_teaching_tv_lesson_desc));
        assertEquals("1.2 记分规则", text(row(v, R.id.video_teaching_video_grid, 1), R.id.tv_video_name));
        click(v, R.id.video_teaching_btn_practice);
        assertTrue(hint().startsWith("请先完成该课视频学习！"));
        ((GridView) v.findViewById(R.id.video_teaching_video_grid)).performItemClick(null, 1, 1);
        assertTrue(hint().startsWith("请先完成上一节视频学习！"));

        ExoVideoView player = v.findViewById(R.id.videoView);
        // Holds the play record of the last ended video. Each pass waits for a new record, meaning
        // the next video has started and the server has answered, before ending it.
        long[] ended = {0};
        for (int i = 0; i < 2; i++) {
            waitFor(() -> streamId(lesson) != ended[0]);
            ended[0] = streamId(lesson);
            player.playToEnd();
            // The lambda below needs an effectively final copy of the loop index.
            int watched = i;
            waitFor(() -> video(0, watched).get("isWatched").getAsBoolean());
        }
        Intent practice = clickFor(lesson, R.id.video_teaching_btn_practice, PracticeSub1Activity.class);
        assertEquals(1001L, practice.getLongExtra("lesson_id", 0));

        click(v, R.id.btn_evaluate);
        // The evaluation screen starts only after a server reply, so the test waits for any
        // started intent before checking its class.
        waitFor(() -> shadowNext(lesson) != null);
        Intent evaluation = next(lesson, ReviewDetailForVideoActivity.class);
        assertEquals("#科目一理论第一章 驾驶证申领1.2 记分规则#", evaluation.getStringExtra("content"));
        assertEquals("刘老师", evaluation.getStringExtra("fchrCoachName"));
        // With both videos watched, tapping lesson two now opens a screen at position 1 instead of
        // showing the earlier hint.
        assertEquals(1, tapLesson(subject, 1).getIntExtra("lesson_position", 0));
    }
}
