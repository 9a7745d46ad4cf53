package com.talsatix.liveclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusmart.commonKotlin.dialog.DataLoadingDialog;
import com.neusmart.commonKotlin.view.numberseparateedittext.NumberSeparateEditText;
import com.talsatix.dfssclub.AppTest;
import com.talsatix.liveclass.activity.CourseDetailActivity;
import com.talsatix.liveclass.activity.CourseListActivity;
import com.talsatix.liveclass.activity.LiveRoomActivity;
import com.talsatix.liveclass.activity.LoginActivity;
import com.talsatix.liveclass.activity.MainActivity;
import com.talsatix.liveclass.model.WsChatRespEvent;
import com.talsatix.liveclass.model.WsWbRespEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The live-class module run as its own program (DCApplication) against the server stand-in. */
@Config(application = DCApplication.class)
public abstract class LiveTest extends AppTest {
    /** Every frame the room's sockets received, as "wb {...}" or "chat {...}", once the room has handled it. */
    protected static final List<String> FRAMES = new CopyOnWriteArrayList<>();
    /**
     * One shared instance, so the unregister in leaveRoom removes the same subscriber enterRoom
     * registered.
     */
    private static final Recorder RECORDER = new Recorder();

    /** Hears the events the socket managers post, after the room (a lower priority). */
    public static class Recorder {
        /**
         * EventBus calls these by their onEventMainThread name, on the main thread.
         */
        public void onEventMainThread(WsWbRespEvent e) {
            FRAMES.add("wb " + e.getResponse());
        }

        public void onEventMainThread(WsChatRespEvent e) {
            FRAMES.add("chat " + e.getResponse());
        }
    }

    /**
     * This is static so that leaveRoom can reach the room the static enterRoom built.
     */
    private static ActivityController<LiveRoomActivity> room;

    @After
    public void leaveRoom() {
        // A test may have destroyed the room itself, as LiveRoomTest does.
        if (room != null && !room.get().isDestroyed()) {
            room.pause().stop().destroy();
        }
        room = null;
        EventBus.getDefault().unregister(RECORDER);
        // FRAMES is static and outlives each test, so stale frames would satisfy the next test's
        // received.
        FRAMES.clear();
    }

    /** Whether a socket ("wb" or "chat") received a frame of the command. */
    protected static boolean received(String socket, String command) {
        // The space after the socket name keeps "wb" and "chat" apart. The closing quote keeps
        // "Speak" from matching "SpeakBanned". The match assumes compact JSON, with no space
        // around the colon.
        return FRAMES.stream().anyMatch(f -> f.startsWith(socket + " ") && f.contains("\"command\":\"" + command + "\""));
    }

    /** Types into the module's login screen and taps the login button. */
    protected static LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((NumberSeparateEditText) login.findViewById(R.id.login_et_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    /** Logs in as the seed student and returns the subject menu the login opened. */
    protected static MainActivity login() {
        // These are the seed student's phone and password on the course server.
        LoginActivity login = typeLogin("13800000001", "123456");
        // The login screen finishes itself once the server accepts.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class).get();
    }

    /** The activity the parent started last, built and set up (its delayed first load let run); its class is checked. */
    protected static <T extends Activity> ActivityController<T> next(Activity parent, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each started activity can be taken only
        // once.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Robolectric's paused main looper runs delayed posts only when its clock is advanced; 200
        // ms lets the screen's delayed first load start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return c;
    }

    /** Logs in, taps a subject button of the menu and waits for its course list's first page. */
    protected static CourseListActivity courseList(int subjectButton) {
        MainActivity main = login();
        main.findViewById(subjectButton).performClick();
        CourseListActivity list = next(main, CourseListActivity.class).get();
        RecyclerView rv = list.findViewById(R.id.course_rv_course);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Logs in, joins course 1 from the subject 1 list and returns its detail once the lessons are shown. */
    protected static CourseDetailActivity detail() {
        CourseListActivity list = courseList(R.id.subject_btn_live_1);
        row(list.findViewById(R.id.course_rv_course), 0).performClick();
        // peek, so next() below can still take the intent.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        CourseDetailActivity detail = next(list, CourseDetailActivity.class).get();
        RecyclerView units = detail.findViewById(R.id.course_detail_rv_lesson);
        // Course 1 has two units.
        waitFor(() -> units.getAdapter().getItemCount() == 2);
        return detail;
    }

    /**
     * Enters the live room of lesson 1102 (in course 1's first unit) and waits for the chat's Auth reply, the board's
     * Current and the channel status (asked for with the sockets; its loading dialog closes on the answer).
     */
    protected static ActivityController<LiveRoomActivity> enterRoom() {
        CourseDetailActivity detail = detail();
        RecyclerView units = detail.findViewById(R.id.course_detail_rv_lesson);
        // The first tap opens unit 0 so that its lesson rows exist.
        row(units, 0).performClick();
        row(row(units, 0).findViewById(R.id.item_unit_rv_lesson), 0).findViewById(R.id.item_lesson_btn_enter_room).performClick();
        // Priority -1 is below the room's, so frames are recorded after the room handled them.
        // Registering before the room is built catches its first frames.
        EventBus.getDefault().register(RECORDER, -1);
        room = next(detail, LiveRoomActivity.class);
        waitFor(() -> received("wb", "Current") && received("chat", "Auth")
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DataLoadingDialog && d.isShowing()));
        return room;
    }

    /** Lays the list out tall enough to hold every row and returns row i. */
    protected static View row(RecyclerView rv, int i) {
        // RecyclerView creates child views only for rows that fit, so the list is made 30000 px
        // tall. getChildAt(i) is then row i, since nothing is scrolled.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 30000);
        return rv.getChildAt(i);
    }

    /**
     * This throws if the id is missing or is not a TextView.
     */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
