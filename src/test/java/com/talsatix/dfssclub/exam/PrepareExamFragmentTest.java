/*
 * Adds PrepareExamFragment into MainActivity's sliding content and waits until its banner holds
 * one page. It then checks that each shortcut starts its screen, that the avatar opens the side
 * drawer, and that the video shortcut depends on who is logged in: the first account gets the
 * plan, the second gets binding with scenario 1, and no login gets the login screen.
 */
package com.talsatix.dfssclub.exam;

import static com.talsatix.dfssclub.exam.PrepareExamTest.clickFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;
import com.talsatix.dfssclub.activity.SchoolLifeActivity;
import com.talsatix.dfssclub.activity.StudentPlanActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.booking.Screens;
import com.talsatix.dfssclub.fragment.PrepareExamFragment;
import com.talsatix.dfssclub.view.AutoFlowView;

import org.junit.Test;

/** PrepareExamFragment, the older home page that no screen hosts any more, shown in MainActivity whose side menu its avatar opens. */
public class PrepareExamFragmentTest extends Screens {

    @Test
    public void shortcutsOpenTheirScreensAfterTheChecksTheyNeed() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        main.getSupportFragmentManager().beginTransaction().add(R.id.common_sliding_content, new PrepareExamFragment()).commitNow();
        // The fragment's views sit in the activity window, so their root view also reaches the
        // drawer and the banner.
        View v = root(main).findViewById(R.id.prepare_exam_view_flow).getRootView();
        waitFor(() -> ((AutoFlowView) v.findViewById(R.id.prepare_exam_view_flow)).getAdapter().getCount() == 1);

        clickFor(main, R.id.price_channel, PrepareExamFaguiActivity.class);
        clickFor(main, R.id.campus_life, SchoolLifeActivity.class);
        clickFor(main, R.id.online_about_car, StudentPlanActivity.class);
        clickFor(main, R.id.apply_channel, CarChooseActivity.class);
        click(v, R.id.prepare_exam_img_avatar);
        DrawerLayout drawer = v.findViewById(R.id.common_sliding_drawer);
        // The drawer slides open through its scroller, so time is advanced in 50 ms steps over one
        // second, with computeScroll called on each step.
        for (int frame = 0; frame < 20; frame++) {
            idleFor(50);
            drawer.computeScroll(); // what each drawn frame does
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        loginAs("13800000002", "abcdef");
        assertEquals(1, clickFor(main, R.id.online_about_car, StudentSettleActivity.class).getIntExtra("bindScenario", 0));
        // After logout, the same shortcut leads to login.
        F.logout();
        clickFor(main, R.id.online_about_car, LoginActivity.class);
    }
}
