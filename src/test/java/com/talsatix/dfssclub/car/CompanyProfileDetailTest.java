/*
 * Tests the company introduction in two activities, CompanyProfileSecActivity opened from the
 * company menu and CompanyProfileSecTestActivity opened directly, which load the same local
 * article page and share checks for its VR link and video cover. The first test also covers
 * sharing, where the share client is missing, so it checks the toast and the line written to the
 * ShareSDK log tag. It then checks the back button in landscape: the first press turns the player
 * upright and the second finishes the screen.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CompanyProfileSecActivity;
import com.talsatix.dfssclub.activity.CompanyProfileSecTestActivity;
import com.talsatix.dfssclub.activity.VRpanoramaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The company introduction: CompanyProfileSecActivity from the company menu, and its test copy CompanyProfileSecTestActivity (nothing starts it). */
public class CompanyProfileDetailTest extends CarTest {

    /**
     * pro_webview is a container whose first child is the WebView; the shadow records the last url
     * loaded into it.
     */
    private String page(Activity a) {
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.pro_webview)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Taps the VR button until the article has come (before that it says "暂不支持"), then checks where it leads. */
    private void vrOpensTheArticlesLink(Activity a) {
        // waitFor keeps calling this lambda, so the button is tapped again on each poll until a
        // tap starts a screen; taps before the article arrives start nothing.
        waitFor(() -> {
            click(root(a), R.id.btn_vr_full_view);
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // The VR link comes from the loaded article and is built on the test server's url.
        assertEquals(server.url() + "h5/vr.html", next(a, VRpanoramaActivity.class).getStringExtra("stepUrl"));
    }

    /**
     * Pressing play must hide both the cover image and the play button.
     */
    private void playHidesTheCover(Activity a) {
        click(root(a), R.id.iv_play_pause);
        assertEquals(View.GONE, a.findViewById(R.id.img_profile).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_play_pause).getVisibility());
    }

    @Test
    public void theIntroductionShowsTheArticlePageOpensItsVrLinkAndSharesIt() {
        com.talsatix.dfssclub.activity.CompanyProfileActivity company = company();
        click(root(company), R.id.corporation_profile);
        CompanyProfileSecActivity sec = child(company, CompanyProfileSecActivity.class);
        // The page url carries articleType 17, the device id, school 1 and the test server's port
        // as its domain.
        assertEquals("file:///android_asset/webApp/index.html#/newsDetail?articleType=17&DeviceId=" + F.deviceId
                + "&drivingSchoolId=1&isShare=false&domain=127.0.0.1:" + server.port(), page(sec));
        vrOpensTheArticlesLink(sec);

        click(root(sec), R.id.share_tv);
        // Picks the share_menu_ll_wechat_share item of the dialog the share button opens.
        dialog().findViewById(R.id.share_menu_ll_wechat_share).performClick();
        idle();
        assertEquals("未安装微信客户端", toast());
        // The first ShareSDK log line starts with the not-installed message and names the share's
        // title and its link on the test server.
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("Wechat: client not installed"));
        assertTrue(shared, shared.contains("title=公司简介") && shared.contains("url=" + server.url() + "h5/company.html"));

        playHidesTheCover(sec);
        ((ExoVideoView) sec.findViewById(R.id.video_teaching_video_view)).toggleControllerOrientation();
        // Turning the player to landscape hides the article layout.
        assertEquals(View.GONE, sec.findViewById(R.id.layout_content).getVisibility());
        click(root(sec), R.id.company_profile_back);
        assertEquals("back in landscape turns the player upright", View.VISIBLE, sec.findViewById(R.id.layout_content).getVisibility());
        // The first back press only restores layout_content and keeps the screen open; the second
        // one finishes it.
        assertFalse(sec.isFinishing());
        click(root(sec), R.id.company_profile_back);
        assertTrue(sec.isFinishing());
    }

    @Test
    public void theTestCopyShowsTheSamePageAndVrLink() {
        // Opened without an intent of its own, yet it loads the same url as the screen started
        // from the company menu.
        CompanyProfileSecTestActivity copy = open(CompanyProfileSecTestActivity.class);
        assertEquals("file:///android_asset/webApp/index.html#/newsDetail?articleType=17&DeviceId=" + F.deviceId
                + "&drivingSchoolId=1&isShare=false&domain=127.0.0.1:" + server.port(), page(copy));
        vrOpensTheArticlesLink(copy);
        playHidesTheCover(copy);
        click(root(copy), R.id.company_profile_back);
        assertTrue(copy.isFinishing());
    }
}
