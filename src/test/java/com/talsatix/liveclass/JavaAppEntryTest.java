/*
 * Runs under the Java app's own Application (AppTest) rather than the module's. Its exam screens
 * open the module's course list for subject one and subject three. From a video exam screen, the
 * first course is tapped through to its detail. From the regulations screen, subject three's list
 * must come without school filtering. Each list is reached through list(), which waits for the
 * started intent and the first page.
 */
package com.talsatix.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;
import com.talsatix.dfssclub.activity.PrepareExamVideoActivity;
import com.talsatix.liveclass.activity.CourseDetailActivity;
import com.talsatix.liveclass.activity.CourseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Java app, under its own Application, opens the module's course list from its exam screens. */
public class JavaAppEntryTest extends AppTest {

    @Test
    public void examScreensOpenTheSubjectsCourseList() throws Exception {
        // Logs in to the Java app before its exam screens are built, since the subject buttons are
        // tapped right after.
        loginAs("13800000001", "123456");
        PrepareExamVideoActivity video = Robolectric.buildActivity(PrepareExamVideoActivity.class).setup().get();
        // The button id comes from the Java app's R class, because the view belongs to that app's
        // layout, not the module's.
        video.findViewById(com.talsatix.dfssclub.R.id.subject_btn_live_1).performClick();
        CourseListActivity one = list(video);
        assertEquals("科目一直播课", LiveTest.text(one, R.id.course_list_tv_title));
        RecyclerView rv = one.findViewById(R.id.course_rv_course);
        LiveTest.row(rv, 0).performClick(); // joins with the course token the check handed on
        waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        assertEquals(1L, LiveTest.next(one, CourseDetailActivity.class).get().getIntent().getLongExtra("course_id", 0));

        PrepareExamFaguiActivity fagui = Robolectric.buildActivity(PrepareExamFaguiActivity.class).setup().get();
        fagui.findViewById(com.talsatix.dfssclub.R.id.video_subject_btn_live_3).performClick();
        CourseListActivity three = list(fagui);
        assertEquals("科目三直播课", LiveTest.text(three, R.id.course_list_tv_title));
        // The default here is true, so the assert passes only when the intent carries an explicit
        // false.
        assertFalse(three.getIntent().getBooleanExtra("filterBySchoolId", true));
        assertEquals("科目三理论直播", LiveTest.text(LiveTest.row(three.findViewById(R.id.course_rv_course), 0), R.id.item_course_tv_name));
    }

    /** The course list the screen opened once the server's live check answered, with its first page shown. */
    private static CourseListActivity list(Activity from) {
        // The list starts only after an asynchronous answer, so the started intent is polled for
        // before next() takes it off the queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        CourseListActivity list = LiveTest.next(from, CourseListActivity.class).get();
        RecyclerView rv = list.findViewById(R.id.course_rv_course);
        // next() idles only 200 ms, so the first page is waited for separately before any row is
        // read.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return list;
    }
}
