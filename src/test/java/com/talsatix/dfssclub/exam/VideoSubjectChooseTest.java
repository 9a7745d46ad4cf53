/*
 * Opens the subject chooser from the exam hub's video tab. It checks that both course entries pass
 * subject 1 on. With the second account logged in, the course entry instead shows a toast asking
 * to bind student info. Back finishes the chooser.
 */
package com.talsatix.dfssclub.exam;

import static com.talsatix.dfssclub.exam.PrepareExamTest.clickFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;
import com.talsatix.dfssclub.activity.VideoSubjectActivity;
import com.talsatix.dfssclub.activity.VideoSubjectChooseActivity;
import com.talsatix.dfssclub.activity.VideoSubjectEduActivity;
import com.talsatix.dfssclub.booking.Screens;

import org.junit.Test;

/** VideoSubjectChooseActivity: the school's own lessons or the 车学堂 course of a subject. */
public class VideoSubjectChooseTest extends Screens {

    /** The chooser as the exam hub's 科目一 video tile opens it. */
    static VideoSubjectChooseActivity openChooser() {
        // The hub's second tab is checked before the tile is clicked, so the chooser is reached
        // the way a user would reach it from that tab. The course tests reuse this helper.
        PrepareExamFaguiActivity hub = open(PrepareExamFaguiActivity.class);
        ((RadioButton) root(hub).findViewById(R.id.home_rb_2)).setChecked(true);
        return open(VideoSubjectChooseActivity.class, clickFor(hub, R.id.video_prepare_exam_ll_video_subject_1, VideoSubjectChooseActivity.class));
    }

    @Test
    public void opensEitherCourseOfTheSubject() throws Exception {
        loginAs("13800000001", "123456");
        VideoSubjectChooseActivity chooser = openChooser();
        assertEquals(1, clickFor(chooser, R.id.ll_dfss, VideoSubjectActivity.class).getIntExtra("subject_id", 0));
        assertEquals(1, clickFor(chooser, R.id.ll_chexuetang, VideoSubjectEduActivity.class).getIntExtra("subject_id", 0));

        // Switching account on the same open chooser shows that the entry's check runs when it is
        // tapped, not when the screen opened.
        loginAs("13800000002", "abcdef");
        click(root(chooser), R.id.ll_chexuetang);
        waitFor(() -> "请先绑定学员信息".equals(toast()));
        click(root(chooser), R.id.btn_back);
        assertTrue(chooser.isFinishing());
    }
}
