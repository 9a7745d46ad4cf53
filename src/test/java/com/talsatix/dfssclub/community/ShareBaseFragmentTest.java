package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.ShareBaseFragment;
import com.talsatix.dfssclub.model.SharedData;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * ShareBaseFragment's sharing through the ShareSDK stand-in. Nothing in the app extends it yet, so
 * a page that only shares stands in for the fragment that would.
 */
public class ShareBaseFragmentTest extends CommunityTest {

    public static class SharingPage extends ShareBaseFragment {
        @Override
        protected int getLayoutResID() {
            return R.layout.fragment_after_item_page;
        }

        @Override
        protected void init() {
        }

        void shareToQq(SharedData d) {
            shareViaQq(d.getTitle(), d.getContent(), d.getCoverImg(), d.getLink());
        }

        void shareToWeChat(SharedData d) {
            shareViaWeChat(d);
        }
    }

    private static String notified(FragmentActivity host) {
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
        // its tap action is no intent that another app could fill in
        assertTrue(n == null || shadowOf(n.contentIntent).isImmutable());
        return n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void shareOutcomesAreToldByNotificationAndToast() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharingPage page = new SharingPage();
        host.getSupportFragmentManager().beginTransaction().add(page, "share").commitNow();
        SharedData post = F.fromJson(api("GET", "api/v2/Post/GetListByCategoryId?categoryId=KeMuXueXi&page=1&countPerPage=10", null)
                .getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject().get("sharingInfo").toString(), SharedData.class);

        // no QQ client: other errors than a missing WeChat are not told
        page.shareToQq(post);
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        page.shareToWeChat(post);
        waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未安装微信客户端", notified(host));

        // what ShareSDK reports once a client is there
        page.onComplete(ShareSDK.getPlatform(Wechat.NAME), 9, null);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        page.onCancel(ShareSDK.getPlatform(Wechat.NAME), 9);
        waitFor(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享已取消", notified(host));

        // a result that comes after the user left the screen tells nothing
        page.onComplete(ShareSDK.getPlatform(Wechat.NAME), 9, null);
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }
}
