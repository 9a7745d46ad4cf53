/*
 * Walks from the subject menu into course lists with the shared login helpers. It checks that each
 * subject button opens its own category. It checks paging: a full first page with a load-more
 * footer, a short second page without one, and a pull gesture that brings page 1 back. Tapping a
 * course not yet joined must open its detail with the course and subject ids.
 */
package com.talsatix.liveclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.liveclass.activity.CourseDetailActivity;
import com.talsatix.liveclass.activity.CourseListActivity;

import org.junit.Test;

/** MainActivity's subjects and the course list: pull to refresh, load more, join a course. */
public class CourseListTest extends LiveTest {

    @Test
    public void eachSubjectOpensItsOwnCourses() {
        CourseListActivity three = courseList(R.id.subject_btn_live_3);
        assertEquals("科目三直播课", text(three, R.id.course_list_tv_title));
        RecyclerView rv = three.findViewById(R.id.course_rv_course);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("科目三理论直播", text(row(rv, 0), R.id.item_course_tv_name));
        assertEquals("孙老师 | 直播", text(row(rv, 0), R.id.item_course_tv_desc));
        // The progress text arrives apart from the list, so it is polled rather than asserted at
        // once. "0/1" reads as none attended out of the category's one lesson.
        waitFor(() -> text(three, R.id.tv_progressTxt).equals("0/1")); // the progress of its own category

        CourseListActivity one = courseList(R.id.subject_btn_live_1);
        assertEquals("科目一直播课", text(one, R.id.course_list_tv_title));
        assertEquals("科目一直播精讲", text(row(one.findViewById(R.id.course_rv_course), 0), R.id.item_course_tv_name));
        waitFor(() -> text(one, R.id.tv_progressTxt).equals("0/2")); // none of the category's 2 lessons attended
    }

    @Test
    public void pullsToRefreshAndLoadsMore() {
        CourseListActivity list = courseList(R.id.subject_btn_live_1);
        RecyclerView rv = list.findViewById(R.id.course_rv_course);
        // Worked count: 10 course rows plus 1 footer row gives 11, so a page holds 10 courses.
        assertEquals(11, rv.getAdapter().getItemCount()); // a full page of 10 and the footer
        View footer = row(rv, 10);
        assertEquals("加载更多", ((TextView) footer).getText().toString());
        footer.performClick();
        // After loading more, the count is still 11, but row 10 is now a course. Page 2 added one
        // course (10 + 1 = 11) and, being short, no footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 11 && row(rv, 10) != footer); // the short page 2, no footer
        assertEquals("科目一专题课10", text(row(rv, 10), R.id.item_course_tv_name));

        View ptr = list.findViewById(R.id.ptr_frame_layout);
        // All events share one timestamp; only the Y coordinates matter to the pull gesture.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Drags from y 10 down to 450 in 50-pixel steps, 440 pixels in all, then releases below.
        for (int y = 50; y <= 450; y += 50) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 450, 0));
        // Row 10 being the very footer view again marks page 1 reloaded in place of the two pages.
        waitFor(() -> row(rv, 10) == footer); // page 1 again, with its footer
        assertEquals("科目一直播精讲", text(row(rv, 0), R.id.item_course_tv_name));
    }

    @Test
    public void tapJoinsTheCourseAndOpensIt() {
        CourseListActivity list = courseList(R.id.subject_btn_live_1);
        RecyclerView rv = list.findViewById(R.id.course_rv_course);
        row(rv, 0).performClick(); // not joined yet: the free course is joined first
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        CourseDetailActivity detail = next(list, CourseDetailActivity.class).get();
        // A default of 0 makes a missing extra fail the assert instead of throwing.
        assertEquals(1L, detail.getIntent().getLongExtra("course_id", 0));
        assertEquals("科目一直播精讲", text(detail, R.id.course_detail_tv_title));
        assertEquals("subject1", detail.getIntent().getStringExtra("subjectId"));
    }
}
