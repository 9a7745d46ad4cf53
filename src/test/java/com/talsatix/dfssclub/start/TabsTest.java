package com.talsatix.dfssclub.start;

import static com.talsatix.dfssclub.start.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.model.ReLocationEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** MainActivity's five tabs, its back key, and what reaches it through EventBus. */
public class TabsTest extends AppTest {

    @Before
    public void freshProcess() {
        // The static state is reset so each test starts with no session and no located city.
        Screens.freshProcess();
    }

    /** Taps the tab and waits for its page to show what the server gave it; the other pages are hidden. */
    private static void tab(MainActivity main, int id, String served) {
        main.findViewById(id).performClick();
        View frame = main.findViewById(R.id.main_content_frame);
        waitFor(() -> {
            // Each round advances the looper by 10 ms so the tab's server answer can arrive.
            idle(10);
            return Screens.texts(frame).contains(served);
        });
        assertTrue(((RadioButton) main.findViewById(id)).isChecked());
        // The home headline is in the frame only while the home tab is selected, which shows the
        // other pages are hidden.
        assertEquals(id == R.id.main_tab_prepare_exam, Screens.texts(frame).contains("科目一必看：交通标志"));
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        // Logging in before the home screen opens gives the tabs the session they load with.
        loginAs("13800000001", "123456");
        MainActivity main = StartTest.toMain();
        tab(main, R.id.main_tab_video, "科目一考试技巧");
        tab(main, R.id.main_tab_community, "明天考科目二，有什么经验吗？");
        tab(main, R.id.main_tab_dating_car, "姓名: 陈教练");
        assertEquals("服务评价", ((RadioButton) main.findViewById(R.id.main_tab_dating_car)).getText().toString());
        tab(main, R.id.main_tab_treasure_box, "张三");
        tab(main, R.id.main_tab_prepare_exam, "科目一必看：交通标志");
        // the home page's "more" under 学车必看 and its avatar switch tabs through EventBus
        main.findViewById(R.id.view_home_more).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_video)).isChecked());
        tab(main, R.id.main_tab_prepare_exam, "科目一必看：交通标志");
        main.findViewById(R.id.menu_img_avatar).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_treasure_box)).isChecked());
    }

    @Test
    public void backClosesTheReplyBarThenGoesHomeThenAsksBeforeExit() {
        MainActivity main = StartTest.toMain();
        tab(main, R.id.main_tab_community, "明天考科目二，有什么经验吗？");
        // Opening the reply bar hides the tab bar.
        main.findViewById(R.id.tv_topic_reply).performClick();
        View tabBar = main.findViewById(R.id.main_tab_rg_container);
        assertEquals(View.GONE, tabBar.getVisibility());
        // Each back press undoes one step: the first closes the reply bar while keeping the tab,
        // the second returns to the home tab, and the third only warns.
        main.onBackPressed();
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_community)).isChecked());
        main.onBackPressed();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_prepare_exam)).isChecked());
        main.onBackPressed();
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains("再按一次退出程序"));
        // A single back press on the home tab shows a toast but does not finish the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void unreadBadgeAndLocation() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = StartTest.toMain();
        // the seed student has not read the newest 学车必看 post
        waitFor(() -> main.findViewById(R.id.main_post_new_msg_flag).getVisibility() == View.VISIBLE);
        // a location request (MainFragment's ReLocationEvent): the fix goes to F, then the home page
        // asks the server for the nearest school and offers it
        EventBus.getDefault().post(new ReLocationEvent());
        waitFor(() -> {
            idle(10);
            return Screens.texts(ShadowDialog.getLatestDialog())
                    .contains("系统定位到星途驾校苏州校区,是否需要切换到该校区？");
        });
        // The location fix's city is stored in F before the school offer.
        assertEquals("北京市", F.lbsCity);
    }
}
