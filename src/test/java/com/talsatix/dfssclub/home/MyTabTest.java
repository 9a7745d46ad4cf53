/*
 * Exercises the me tab of MainActivity with a logged-in account. It checks the user's name, member
 * number and message badges, and the topic-plate list, whose choice is saved on the server. It
 * also covers the game link, logging out and back in with the home header following, the QR
 * scanner's results and back navigation from the tab. myTab logs in, opens the main screen and
 * switches to the tab; the tests that check the home page first do those steps themselves.
 */
package com.talsatix.dfssclub.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.account.ScreenTest;
import com.talsatix.dfssclub.activity.CarChooseGroupActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.QRcodeLoginActivity;
import com.talsatix.dfssclub.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MyFragment, the "我的" tab of MainActivity. */
public class MyTabTest extends ScreenTest {

    /**
     * Logs in before opening the main screen, so the tab is built for that user.
     */
    private MainActivity myTab() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_tab_treasure_box);
        return main;
    }

    @Test
    public void showsTheUserWithBadgesAndSetsTheTopicPlate() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        // the home page shows the one important message and marks it read: one unread is left
        waitFor(() -> get("api/v2/Msg/UnreadCount").contains("\"unreadCount\":1"));
        click(main, R.id.main_tab_treasure_box);
        assertEquals("张三", text(main, R.id.user_name));
        assertEquals("学员号：S20240001", text(main, R.id.tv_user_member_num));
        // Both badges come from server replies after the tab opens, so they are polled together.
        waitFor(() -> "1".equals(text(main, R.id.tv_my_msg_cnt)) && "1".equals(text(main, R.id.mine_tv_order_msg_cnt)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_tv_order_msg_cnt).getVisibility());
        // The friends badge is INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_tv_friends_unread_msg_cnt).getVisibility());
        waitFor(() -> "超级驾驶".equals(text(main, R.id.tv_super_drive)));

        ListView plates = main.findViewById(R.id.mine_config_options_listview);
        // The plate list fills from the server and its first row starts checked. Tapping the
        // second row saves value 2, which is read back from the user's club info.
        waitFor(() -> plates.getAdapter().getCount() == 2);
        assertTrue(((CheckedTextView) row(plates, 0)).isChecked());
        plates.performItemClick(null, 1, 1);
        waitFor(() -> ((CheckedTextView) row(plates, 1)).isChecked());
        assertEquals("本校话题", ((CheckedTextView) row(plates, 1)).getText().toString());
        assertTrue(get("api/v2/sns/GetUserClubInfo?userId=1").contains("\"configValue\":2"));

        // The game tile hands its page to another app through an ACTION_VIEW intent with the page
        // address as data, not to one of the app's screens.
        click(main, R.id.supper_drive_game);
        Intent game = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals(server.url() + "h5/game.html", game.getDataString());
    }

    @Test
    public void logsOutAndInAgainWithTheHomeHeaderFollowing() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.setting_btn_logout);
        waitFor(() -> !F.isLogin());
        assertEquals("登录/注册", text(main, R.id.user_name));
        assertEquals(View.GONE, main.findViewById(R.id.setting_btn_logout).getVisibility());
        // After returning to the main screen, the home header, not only the tab, must reflect the
        // logout.
        comeBack(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menu_img_avatar).getVisibility());

        click(main, R.id.user_name);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_et_phone, "13800000001");
        type(login, R.id.login_et_password, "123456");
        click(login, R.id.login_btn_login);
        waitFor(login::isFinishing);
        comeBack(main);
        assertEquals("张三", text(main, R.id.user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_btn_logout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_img_avatar).getVisibility());
    }

    @Test
    public void scannedCodesOpenTheirScreensOrAreRefused() throws Exception {
        // The camera permission is granted up front, so the scan button's tap opens the scanner
        // screen.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = myTab();
        // Each row pairs a scanned text with the screen it must open, or with null when the app
        // refuses the code with a toast and starts nothing.
        String[][] scans = {{"DFSS|ScanLogin|s-42", QRcodeLoginActivity.class.getName()},
                {"DFSS|2|2|企业团A", CarChooseGroupActivity.class.getName()}, {"DFSS|Coupon", null}};
        for (String[] scan : scans) {
            click(main, R.id.tv_qr_code);
            Intent scanner = nextIntent(main);
            assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
            // The scan result is handed back as the scanner would return it, in the result extra
            // of a result intent.
            shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", scan[0]));
            Intent opened = nextIntent(main);
            if (scan[1] == null) {
                assertEquals(null, opened);
                assertEquals("暂不识别二维码", toast());
            } else {
                assertEquals(scan[1], opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void homeAvatarOpensThisTabAndBackReturnsHome() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.menu_img_avatar);
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_treasure_box)).isChecked());
        assertEquals("张三", text(main, R.id.user_name));
        // The first back press leaves the me tab for the exam tab. The second only shows the
        // press-again-to-exit toast, and the activity stays open.
        main.onBackPressed();
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_prepare_exam)).isChecked());
        main.onBackPressed();
        View exitHint = ShadowToast.getLatestToast().getView();
        assertEquals(main.getString(R.string.press_again_to_exit),
                ((TextView) exitHint.findViewById(R.id.common_toast_text)).getText().toString());
        assertFalse(main.isFinishing());
    }
}
