/*
 * Drives the course detail screen that detail() opens. It checks a collapsed unit row and a
 * standalone past lesson, then expands the unit. It taps a lesson's enter button while this test
 * is registered on the default EventBus. It then checks both the live room intent the screen
 * started and the LiveStartEvent it posted.
 */
package com.talsatix.liveclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.liveclass.activity.CourseDetailActivity;
import com.talsatix.liveclass.activity.LiveRoomActivity;
import com.talsatix.liveclass.model.Lesson;
import com.talsatix.liveclass.model.LiveStartEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** CourseDetailActivity: the course's units and lessons, and entering a lesson's live room. */
public class CourseDetailTest extends LiveTest {
    /**
     * Holds the subject number of each LiveStartEvent heard while registered. JUnit makes a new
     * instance per test method, so the list starts empty.
     */
    private final List<Integer> started = new ArrayList<>();

    /**
     * This EventBus finds subscriber methods by the onEvent name, so renaming this method would
     * silently stop the recording.
     */
    public void onEvent(LiveStartEvent event) {
        started.add(event.getLive());
    }

    @Test
    public void showsUnitsAndLessonsAndEntersALesson() {
        CourseDetailActivity detail = detail();
        RecyclerView units = detail.findViewById(R.id.course_detail_rv_lesson);
        // row() lays the list out tall enough for every row, so child index 0 is the first adapter
        // position, the unit.
        View unit = row(units, 0);
        assertEquals("单元", text(unit, R.id.item_unit_tv_type));
        assertEquals("第一单元 道路交通法规", text(unit, R.id.item_unit_tv_name));
        assertEquals(View.VISIBLE, unit.findViewById(R.id.item_unit_img_expand).getVisibility());
        // Collapsed at first: the unit's nested lesson list stays hidden until the row is tapped.
        assertEquals(View.GONE, unit.findViewById(R.id.item_unit_rv_lesson).getVisibility());
        View past = row(units, 1); // a lesson of its own, held yesterday
        assertEquals("考前答疑", text(past, R.id.item_unit_tv_name));
        // A lesson already held shows the ended label in place of the enter button.
        assertEquals("已结束", text(past, R.id.item_unit_btn_not_start));
        assertEquals(View.GONE, past.findViewById(R.id.item_unit_btn_enter_room).getVisibility());

        unit.performClick(); // expands the unit's lessons
        // Row 0 is looked up again after the click, so the nested list is read from the row as
        // laid out after expanding.
        RecyclerView lessons = row(units, 0).findViewById(R.id.item_unit_rv_lesson);
        assertEquals(View.VISIBLE, lessons.getVisibility());
        View lesson = row(lessons, 0);
        assertEquals("交通信号详解", text(lesson, R.id.item_lesson_tv_name));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.item_lesson_btn_enter_room).getVisibility());

        // Registered only around the click and unregistered in finally. A failing click then
        // leaves no subscriber on the shared default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            lesson.findViewById(R.id.item_lesson_btn_enter_room).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1102L, room.<Lesson>getParcelableExtra("lesson").getLessonId());
        // List equality compares elements in order, so exactly one event must have arrived,
        // carrying subject 1.
        assertEquals(List.of(1), started); // subject 1's live start, for the Java app's home screen
    }
}
