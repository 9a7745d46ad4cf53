/*
 * Covers the current school's course list and its introduction screen. It checks the rows per tab,
 * opening a course video, where sign-up leads for each school, and the back button. openCarChoose
 * builds the list and waits for rows. openIntroduce continues from it, switching tab first if
 * asked, taps a row and returns the introduction built from the started intent. EnrolTest starts
 * every test at school 1, logged out, and the sign-up test changes F.drivingSchoolId to reach
 * schools 2 and 3.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseActivity;
import com.talsatix.dfssclub.activity.CarChooseIntroduceActivity;
import com.talsatix.dfssclub.activity.OnlineSignupActivity;
import com.talsatix.dfssclub.view.AutoFlowView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** CarChooseActivity (opened with no extras, as the home page does) and CarChooseIntroduceActivity. */
public class CarChooseTest extends EnrolTest {

    /** The course list of F.drivingSchoolId, as the home page opens it. */
    static CarChooseActivity openCarChoose(Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarChooseActivity.class);
        // Null extras give a plain intent, the way the home page opens the list.
        if (extras != null) {
            i.putExtras(extras);
        }
        CarChooseActivity a = Robolectric.buildActivity(CarChooseActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.listview_car_type);
        // The courses arrive after setup, so this waits until an adapter is set and holds at least
        // one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return a;
    }

    /** From the course list to the sign-up button of the course at position. */
    static CarChooseIntroduceActivity openIntroduce(int position) {
        return openIntroduce(R.id.car_choose_rb_car, position);
    }

    /** The same from another tab of the list. */
    static CarChooseIntroduceActivity openIntroduce(int tab, int position) {
        CarChooseActivity a = openCarChoose(null);
        ListView list = a.findViewById(R.id.listview_car_type);
        // The car tab is shown on open, so only other tabs need a click. The wait compares
        // adapters by identity, so it passes only when the tab switch installs a different
        // adapter.
        if (tab != R.id.car_choose_rb_car) {
            Object before = list.getAdapter();
            click(a, tab);
            waitFor(() -> list.getAdapter() != before);
        }
        // No view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
        return next(a, CarChooseIntroduceActivity.class);
    }

    static String rowName(ListView list, int i) {
        // Builds a fresh row from the adapter, so the name can be read whichever rows the ListView
        // has laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_train_price_name)).getText().toString();
    }

    @Test
    public void listsTheSchoolsCoursesPerTabAndTheirIntroduction() throws Exception {
        CarChooseActivity a = openCarChoose(null);
        ListView list = a.findViewById(R.id.listview_car_type);
        // School 1's car tab has two courses. Row 1 is the C2 VIP class, and row 0 is the C1
        // course opened below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("C2自动挡VIP班", rowName(list, 1));
        AutoFlowView banners = a.findViewById(R.id.prepare_exam_view_flow);
        waitFor(() -> banners.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        CarChooseIntroduceActivity intro = next(a, CarChooseIntroduceActivity.class);
        assertEquals("C1手动挡普通班", text(intro, R.id.text_trainpricename));
        assertEquals("手动挡", text(intro, R.id.text_cartypename));
        assertEquals("￥5800", text(intro, R.id.text_realprice));
        assertEquals("工作日白天训练，4人一车", text(intro, R.id.text_description));
        // Course 0 has no video, so its play icon is hidden. Row 1, which has one, is covered in
        // aCourseWithAVideoOpensIt.
        assertFalse(shown(intro, R.id.iv_play_video));

        click(a, R.id.car_choose_rb_motuo);
        waitFor(() -> list.getAdapter().getCount() == 1 && rowName(list, 0).equals("D证摩托车班"));
        click(a, R.id.car_choose_rb_key_car);
        // The empty key-car tab shows the no-data layout and hides the list.
        waitFor(() -> shown(a, R.id.layout_no_data));
        assertFalse(shown(a, R.id.listview_car_type));
    }

    @Test
    public void aCourseWithAVideoOpensIt() {
        CarChooseActivity a = openCarChoose(null);
        ListView list = a.findViewById(R.id.listview_car_type);
        // Tapping the photo in row 1 opens the video directly with vodVideoId 302, without going
        // through the introduction.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_car_type_photo).performClick();
        assertEquals("302", next(a, com.talsatix.dfssclub.activity.VideoDetailActivity.class).getIntent().getStringExtra("vodVideoId"));

        CarChooseIntroduceActivity intro = openIntroduce(1);
        assertTrue(shown(intro, R.id.iv_play_video));
        click(intro, R.id.layout_video_play);
        assertEquals("VideoDetailActivity", started(intro));
    }

    @Test
    public void signUpNeedsALoginThenOpensTheSchoolsForm() throws Exception {
        CarChooseIntroduceActivity intro = openIntroduce(0);
        click(intro, R.id.btn_sign_up);
        // While logged out, sign-up leads to LoginActivity and F stays logged out.
        waitFor(() -> "LoginActivity".equals(started(intro)));
        assertFalse(F.isLogin());

        loginNewcomer();
        click(intro, R.id.btn_sign_up);
        OnlineSignupActivity form = next(intro, OnlineSignupActivity.class);
        // Once logged in, school 1 opens OnlineSignupActivity with the course position in the
        // intent. The -1 default would show the extra is missing.
        assertEquals(0, form.getIntent().getIntExtra("position", -1));

        // The form depends on the school: school 2 gets the photo form and school 3 the GaoAn
        // form. School 3's introduction also hides the price block.
        F.drivingSchoolId = 2;
        CarChooseIntroduceActivity intro2 = openIntroduce(0);
        click(intro2, R.id.btn_sign_up);
        waitFor(() -> "OnlineSignupNeedPhotoActivity".equals(started(intro2)));
        F.drivingSchoolId = 3;
        CarChooseIntroduceActivity intro3 = openIntroduce(0);
        assertFalse(shown(intro3, R.id.layout_prices));
        click(intro3, R.id.btn_sign_up);
        waitFor(() -> "OnlineSignupForGaoAnActivity".equals(started(intro3)));
    }

    @Test
    public void backFromTheLaunchBannerGoesHome() {
        // The from extra with 在线报名 opens the list as the launch banner does. Back then starts
        // MainActivity and finishes, while a plain open only finishes.
        Bundle from = new Bundle();
        from.putString("from", "在线报名");
        CarChooseActivity a = openCarChoose(from);
        click(a, R.id.btn_back);
        assertEquals("MainActivity", started(a));
        assertTrue(a.isFinishing());

        CarChooseActivity plain = openCarChoose(null);
        click(plain, R.id.btn_back);
        assertEquals(null, started(plain));
        assertTrue(plain.isFinishing());
    }
}
