/*
 * Drives NeuWebViewActivity the way the app reaches it. openArticle starts GetNewsListActivity
 * with the company-news extras, waits for the list to fill from the test server, taps the first
 * row and builds the web view screen from the intent that tap started. The first test checks the
 * title, the exact URL loaded, the share dialog's missing-client path, its refresh item and the
 * back button. The second checks that the page menu sends a logged-out user to login, and that
 * after loginAs it shows a two-item popup whose first item opens the page in a browser.
 */
package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.GetNewsListActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.dialog.ShareMenuForWebViewDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** NeuWebViewActivity showing an article, its share menu (ShareMenuForWebViewDialog) and its page menu. */
public class NeuWebViewTest extends CommunityTest {

    /** The company news list (as the news centre opens it), then its first article. */
    private NeuWebViewActivity openArticle() {
        // stepUrl is the page an article opens in; the first test expects it as the base of the
        // URL the web view loads.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), GetNewsListActivity.class)
                .putExtra("articleType", 1).putExtra("title", "公司新闻")
                .putExtra("stepUrl", "file:///android_asset/company_profile.html");
        GetNewsListActivity news = Robolectric.buildActivity(GetNewsListActivity.class, list).setup().get();
        ListView rows = news.findViewById(R.id.list_view);
        // The rows arrive asynchronously from the server, so reading item 0 before this poll
        // succeeds would fail.
        waitFor(() -> rows.getCount() > 0);
        assertEquals("新学期开课通知", rows.getAdapter().getItem(0));
        // A null view is enough: the click goes through the list's item listener, which starts the
        // article screen whose intent is then consumed by getNextStartedActivity.
        rows.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(NeuWebViewActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
    }

    @Test
    public void articleIsLoadedAndSharedThroughTheShareMenu() {
        NeuWebViewActivity a = openArticle();
        assertEquals("公司新闻", ((TextView) a.findViewById(R.id.View_title)).getText().toString());
        String domain = server.url().substring(7, server.url().length() - 1);
        // The whole string is compared, so the parameter order articleId, DeviceId,
        // drivingSchoolId, domain must match exactly.
        assertEquals("file:///android_asset/company_profile.html?articleId=101&DeviceId=" + F.deviceId
                + "&drivingSchoolId=" + F.drivingSchoolId + "&domain=" + domain,
                shadowOf(a.<android.webkit.WebView>findViewById(R.id.new_webview)).getLastLoadedUrl());

        a.findViewById(R.id.share_tv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareMenuForWebViewDialog);
        // The dialog is dismissed on the click itself, while the toast comes only from the share's
        // asynchronous error callback, hence a direct check first and a poll after.
        menu.findViewById(R.id.share_menu_ll_wechat_friends_share).performClick();
        assertTrue(!menu.isShowing());
        waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // The ShareSDK log ties the toast to the platform's not-installed error rather than to
        // some other failure.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(
                l -> l.msg.startsWith("WechatMoments: client not installed")));

        // The earlier share dismissed the menu, so it is opened again and getLatestDialog returns
        // the new instance.
        a.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_menu_refresh).performClick();
        // The shadow counts reload calls on this WebView; exactly one shows refresh reloads once.
        assertEquals(1, shadowOf(a.<android.webkit.WebView>findViewById(R.id.new_webview)).getReloadInvocations());

        a.findViewById(R.id.back_to).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageMenuNeedsLoginThenOpensThePageInABrowser() throws Exception {
        NeuWebViewActivity a = openArticle();
        // No login has happened yet, so the page menu starts LoginActivity instead of showing its
        // popup.
        a.findViewById(R.id.community_btn_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000001", "123456");
        // Gives the shadow WebView a current history entry, which is the address the browser item
        // is expected to open.
        shadowOf(a.<android.webkit.WebView>findViewById(R.id.new_webview)).pushEntryToHistory("https://news.example/101");
        a.findViewById(R.id.community_btn_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        assertEquals(2, items.getCount());
        items.performItemClick(null, 0, 0);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://news.example/101"), browser.getData());
    }
}
