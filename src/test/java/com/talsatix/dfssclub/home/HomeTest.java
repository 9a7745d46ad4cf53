/*
 * Robolectric tests of the home page in MainActivity against the test server, covering its post
 * lists, header, dialogs and the first-start school choice. Dialogs are found among ShadowDialog's
 * shown dialogs or through dialog(). List rows are read through the adapter as
 * ResultGetAfterListByCategory items, and started screens are checked by the intents the main
 * activity hands out. Many checks wait with waitFor because the page fills its views from network
 * answers after it opens.
 */
package com.talsatix.dfssclub.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.account.ScreenTest;
import com.talsatix.dfssclub.activity.CarToTrainListActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.SchoolNavigationHomePageActivity;
import com.talsatix.dfssclub.activity.TbsActivity;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.dialog.MyNoTipsDialog;
import com.talsatix.dfssclub.dialog.NewsDialog;
import com.talsatix.dfssclub.result.ResultGetAfterListByCategory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** HomeFragment in MainActivity, with the dialogs it shows: the launch notice, the first-start prompt and unread news. */
public class HomeTest extends ScreenTest {

    /**
     * Casts the adapter item, so row must be a data row; the footer at the end of the list is not
     * one.
     */
    private static String title(ListView list, int row) {
        return ((ResultGetAfterListByCategory.Data.Items) adapter(list).getItem(row)).getTitle();
    }

    /**
     * Scans every dialog shown so far, in order, and returns the first of the given class that is
     * still showing, so dismissed ones are skipped. If there is none, the test fails with the
     * class name.
     */
    private static <T extends Dialog> T shown(Class<T> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) {
                return kind.cast(d);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    @Test
    public void showsTheNoticeHeadlineBannerAndPostLists() {
        MainActivity main = openMain();
        // The launch notice comes up on opening and closes on its button.
        ConfirmAlertDialog notice = shown(ConfirmAlertDialog.class);
        assertNotNull(find(notice.getWindow().getDecorView(), "夏季训练时间调整为每天7:00-19:00"));
        click(notice, R.id.confirm_alert_dialog_btn);
        assertFalse(notice.isShowing());

        ListView list = main.findViewById(R.id.list_bi_kan);
        // The post list and the message panel load separately, so the wait covers both before
        // anything is read.
        waitFor(() -> adapter(list).getCount() == 1 && main.findViewById(R.id.layout_massage_content).getVisibility() == View.VISIBLE);
        assertEquals("科目一必看：交通标志", title(list, 0));
        assertEquals("重要通知：训练场本周六开放夜间训练。", text(main, R.id.tv_headline_content));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_banner).getVisibility());
        // The home_rb tabs reload the same list with another category, so the title of row 0
        // changes with the tab.
        click(main, R.id.home_rb_2);
        assertEquals("新手上路注意事项", title(list, 0));
        click(main, R.id.home_rb_3);
        assertEquals("科目一讲解视频", title(list, 0));
        click(main, R.id.home_rb_1);
        // Clicking position 1 on the first tab opens the post in TbsActivity, with its page on the
        // test server and its share text.
        list.performItemClick(null, 1, 0);
        Intent post = nextIntent(main);
        assertEquals(TbsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(server.url() + "h5/post-201.html", post.getStringExtra("link_url"));
        assertEquals("常见交通标志图解", post.getStringExtra("Share_CONTEN"));

        // The right menu title shows the service-hours dialog, and its right button dials the
        // number through a tel: intent.
        click(main, R.id.menu_right_title);
        waitFor(() -> find(dialog().getWindow().getDecorView(), "服务时间：每天 8:30-17:30") != null);
        click(dialog(), R.id.custom_alert_dialog_btn_right);
        assertEquals("tel:021-50000001", nextIntent(main).getDataString());
        click(main, R.id.iv_school_navigation);
        assertEquals(SchoolNavigationHomePageActivity.class.getName(), waitNext(main).getComponent().getClassName());

        RadioButton videoTab = main.findViewById(R.id.main_tab_video);
        // The more link switches the bottom bar to the video tab rather than opening a screen.
        click(main, R.id.view_home_more);
        assertTrue(videoTab.isChecked());
    }

    @Test
    public void aTapOnThePostListFooterOpensNothing() {
        MainActivity main = openMain();
        ListView list = main.findViewById(R.id.list_bi_kan);
        waitFor(() -> adapter(list).getCount() == 1);
        // The last list position is the footer, which starts nothing.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertNull(nextIntent(main));
    }

    @Test
    public void theFirstStartPromptPicksASchool() {
        MainActivity main = openMain();
        // The first-start prompt's brn_last opens a list of schools; picking one sets tv_city and
        // F.drivingSchoolId, here 2.
        MyNoTipsDialog prompt = shown(MyNoTipsDialog.class);
        click(prompt, R.id.brn_last);
        waitFor(() -> dialog() instanceof android.app.AlertDialog);
        pick("星途驾校苏州校区");
        assertEquals("星途驾校苏州校区", text(main, R.id.tv_city));
        assertEquals(2, F.drivingSchoolId);

        assertEquals("选择驾校", text(main, R.id.company_profile_back));
        // The button labelled 选择驾校 reopens the chooser; after picking the second school,
        // menu_right_title turns INVISIBLE.
        click(main, R.id.company_profile_back);
        waitFor(() -> dialog() instanceof android.app.AlertDialog && dialog().isShowing());
        pick("星途驾校嘉定校区");
        assertEquals("星途驾校嘉定校区", text(main, R.id.tv_city));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.menu_right_title).getVisibility());

        // When the activity comes back, the first-start prompt is not shown again.
        comeBack(main);
        assertFalse(dialog() instanceof MyNoTipsDialog);
    }

    @Test
    public void theFirstStartPromptCanLocateTheNearestSchool() {
        // With location permissions granted, brn_next locates the device and offers the nearest
        // school; confirming sets both the school and F.lbsCity.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openMain();
        click(shown(MyNoTipsDialog.class), R.id.brn_next);
        waitFor(() -> find(dialog().getWindow().getDecorView(), "系统定位到星途驾校苏州校区,是否需要切换到该校区？") != null);
        click(dialog(), R.id.custom_alert_dialog_btn_right);
        assertEquals("星途驾校苏州校区", text(main, R.id.tv_city));
        assertEquals(2, F.drivingSchoolId);
        assertEquals("北京市", F.lbsCity);
    }

    @Test
    public void unreadImportantNewsIsPagedAndMarkedRead() throws Exception {
        loginAs("13800000003", "ghijkl");
        MainActivity main = openMain();
        // A logged-in user has no login button, and unread important news opens a NewsDialog.
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        waitFor(() -> dialog() instanceof NewsDialog);
        NewsDialog news = (NewsDialog) dialog();
        assertEquals("端午节期间训练场正常开放。", ((android.widget.TextView) news.findViewById(R.id.tv_content)).getText().toString());
        // The dialog pages through two items: brn_next shows only on the first page and brn_last
        // only on the second, while the confirm button stays INVISIBLE on the first page.
        assertEquals(View.VISIBLE, news.findViewById(R.id.brn_next).getVisibility());
        assertEquals(View.INVISIBLE, news.findViewById(R.id.confirm_alert_dialog_btn).getVisibility());
        click(news, R.id.brn_next);
        assertEquals("您的报名资料需补充照片，请在报名订单中重新上传。", ((android.widget.TextView) news.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, news.findViewById(R.id.brn_last).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.brn_next).getVisibility());
        click(news, R.id.brn_last);
        assertEquals("端午节期间训练场正常开放。", ((android.widget.TextView) news.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, news.findViewById(R.id.brn_last).getVisibility());
        // Closing the dialog marks the news read, so the server's unread list becomes empty.
        click(news, R.id.confirm_alert_dialog_btn);
        assertFalse(news.isShowing());
        waitFor(() -> get("api/v2/Msg/UnreadImportantList").contains("\"items\":[]"));
    }

    @Test
    public void trainingAskedForLoggedOutGoesOnAfterTheLogin() {
        MainActivity main = openMain();
        // A logged-out tap on get_to_train asks for a login. The test runs LoginActivity with that
        // intent and returns its result, after which the main screen goes on to
        // CarToTrainListActivity.
        click(main, R.id.get_to_train);
        Intent asked = nextIntent(main);
        LoginActivity login = start(LoginActivity.class, asked);
        type(login, R.id.login_et_phone, "13800000001");
        type(login, R.id.login_et_password, "123456");
        click(login, R.id.login_btn_login);
        waitFor(login::isFinishing);
        returnResult(main, asked, login);
        assertEquals(CarToTrainListActivity.class.getName(), waitNext(main).getComponent().getClassName());
    }
}
