/*
 * Tests the learning-guide chat screen: the welcome entry with its quick questions, typed and
 * spoken questions answered by the server, and shortcut buttons whose target depends on login.
 * openGuide keeps the ActivityController and the chat list in fields, which message, tap and the
 * lifecycle cycling in a test all use. The spoken phrase is supplied through the stub.speech
 * system property, which the shared teardown clears.
 */
package com.talsatix.dfssclub.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.PrepareProcedureActivity;
import com.talsatix.dfssclub.activity.SchoolBusGuideActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.activity.VideoSubjectActivity;
import com.talsatix.dfssclub.model.ChatMsgForGuide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** SchoolBusGuideActivity, the learning guide, which nothing in the app opens, with its speech stand-in. */
public class SchoolBusGuideTest extends BusTestBase {
    /**
     * Kept so a test can pause, stop, restart and resume the same activity. Each openGuide call
     * replaces it.
     */
    private ActivityController<SchoolBusGuideActivity> controller;
    private ListView chat;

    private SchoolBusGuideActivity openGuide() {
        controller = Robolectric.buildActivity(SchoolBusGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolBusGuideActivity.class)).setup();
        chat = controller.get().findViewById(R.id.chat_content_listview);
        // The welcome entry is added after setup, so opening waits until the chat holds exactly
        // one entry.
        waitFor(() -> chat.getCount() == 1);
        return controller.get();
    }

    private ChatMsgForGuide message(int position) {
        return (ChatMsgForGuide) chat.getItemAtPosition(position);
    }

    /**
     * Presses the speak view and waits until its label switches to the release prompt. It then
     * lifts the finger with an up event timed 500 ms after the press.
     */
    private void holdToSpeak(SchoolBusGuideActivity guide) {
        View speak = guide.findViewById(R.id.chat_tv_speak);
        long now = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitFor(() -> ((TextView) speak).getText().toString().equals("  松开  结束"));
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void guideAnswersTappedTypedAndSpokenQuestions() {
        SchoolBusGuideActivity guide = openGuide();
        View welcome = chat.getAdapter().getView(0, null, chat);
        assertEquals("您好，欢迎了解星途驾校，有什么可以帮您？", ((TextView) welcome.findViewById(R.id.tv_guide_msg)).getText().toString());
        assertEquals("客服电话：021-50000001", ((TextView) welcome.findViewById(R.id.tv_guide_phone)).getText().toString());
        ViewGroup questions = welcome.findViewById(R.id.layout_guide_faq);
        assertEquals(2, questions.getChildCount());
        // Tapping the first quick question appends its answer at once, as entry 1, with no wait.
        questions.getChildAt(0).performClick();
        assertEquals("在首页点击在线报名，选择班型并填写资料即可。", message(1).getMsg());

        EditText input = guide.findViewById(R.id.chat_et_input);
        input.setText("怎么约车？");
        click(guide, R.id.chat_btn_send);
        // Sending clears the input box and stores the question without its trailing mark. For
        // example, "怎么约车？" is stored as "怎么约车".
        assertEquals("", input.getText().toString());
        assertEquals("怎么约车", message(2).getMsg());
        // The server's reply is added asynchronously as entry 3. Its first item is the suggested
        // matching question.
        waitFor(() -> chat.getCount() == 4);
        assertEquals("怎么约车练习？", message(3).getItems().get(0).getQuestion());

        // The screen is cycled through stop and restart before voice input, so spoken questions
        // are tested on a restarted screen.
        controller.pause().stop().restart().resume();
        // The recognised phrase is set before holding to speak. Its trailing mark is dropped just
        // as it is for typed text, as entry 4 shows.
        System.setProperty("stub.speech", "科目一怎么约考试？");
        // The voice icon switches input over to the hold-to-speak view.
        click(guide, R.id.iv_yuyin);
        holdToSpeak(guide);
        waitFor(() -> chat.getCount() == 6);
        assertEquals("科目一怎么约考试", message(4).getMsg());
        assertEquals("科目一怎么预约考试？", message(5).getItems().get(0).getQuestion());
    }

    @Test
    public void aQuestionUnderThreeCharactersIsNotSent() {
        SchoolBusGuideActivity guide = openGuide();
        ((EditText) guide.findViewById(R.id.chat_et_input)).setText("约车？！");
        click(guide, R.id.chat_btn_send);
        assertEquals(1, chat.getCount());
    }

    /**
     * Buttons are looked up in a freshly drawn copy of the welcome row at position 0, not in the
     * row on screen.
     */
    private void tap(int button) {
        chat.getAdapter().getView(0, null, chat).findViewById(button).performClick();
    }

    @Test
    public void shortcutsOpenExamBookingAndLessonsAfterLogin() throws Exception {
        SchoolBusGuideActivity guide = openGuide();
        tap(R.id.btn_guide_exam);
        // The exam shortcut works without login but starts its screen asynchronously. It passes
        // article_type 76.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(76, opened(guide, PrepareProcedureActivity.class).getIntent().getIntExtra("article_type", 0));

        tap(R.id.btn_guide_subject1);
        // As a guest, the lesson shortcut opens login, started for a result with request code 18.
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        ShadowActivity.IntentForResult login = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(18, login.requestCode);
        loginAs("13800000001", "123456");
        // Logging in and then returning RESULT_OK makes the guide go on to the lesson screen for
        // subject_id 1.
        shadowOf(guide).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(1, opened(guide, VideoSubjectActivity.class).getIntent().getIntExtra("subject_id", 0));
    }

    @Test
    public void lessonsSendAStudentNotYetBoundToSettle() throws Exception {
        // For this account, the lesson shortcut leads to the settle screen with bindScenario 3
        // instead of to lessons.
        loginAs("13800000002", "abcdef");
        SchoolBusGuideActivity guide = openGuide();
        tap(R.id.btn_guide_subject4);
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent settle = shadowOf(guide).getNextStartedActivity();
        assertEquals(StudentSettleActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(3, settle.getIntExtra("bindScenario", 0));
    }
}
