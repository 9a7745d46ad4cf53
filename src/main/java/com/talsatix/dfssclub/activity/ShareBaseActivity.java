/*
 * Shares a title, text, image URL and link to six ShareSDK platforms. Each shareVia* method builds
 * its own ShareParams, and the on*Share methods use the menu* fields. Every platform gets this
 * activity as its PlatformActionListener. onComplete, onError and onCancel turn the outcome into a
 * MSG_ACTION_CALLBACK message with result 1, 2 or 3, which UIHandler delivers to handleMessage.
 * handleMessage shows a notification and a toast for the outcome, and showNotification schedules a
 * MSG_CANCEL_NOTIFY that removes the notification two seconds later.
 */
package com.talsatix.dfssclub.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talsatix.dfssclub.R;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 描述：社会化分享 (the screen twin of fragment.ShareBaseFragment): shares to WeChat, Moments, Sina
 * Weibo, QZone, QQ and Email, and reports the outcome by notification and toast.
 */
public abstract class ShareBaseActivity extends DataLoadActivity implements PlatformActionListener, Handler.Callback {
    /**
     * Message kinds handled by handleMessage: a share outcome, or the delayed removal of the
     * notification.
     */
    private static final int MSG_ACTION_CALLBACK = 1;
    private static final int MSG_CANCEL_NOTIFY = 2;

    /**
     * What the share menu items (onWeChatShare and the others) share; a subclass that offers the
     * menu fills it in.
     */
    protected String menuTitle, menuText, menuImage, menuLink;

    /**
     * 微信好友分享
     */
    protected void shareViaWeChat(String title, String text, String imageUrl, String link) {
        // WeChat and Moments both share the same web page params built by webPage.
        share(Wechat.NAME, webPage(title, text, imageUrl, link));
    }

    /**
     * 微信朋友圈分享
     */
    protected void shareViaWeChatMoments(String title, String text, String imageUrl, String link) {
        share(WechatMoments.NAME, webPage(title, text, imageUrl, link));
    }

    /**
     * 分享到新浪: the link also goes into the text, and the stored account is dropped first so the
     * user signs in each time.
     */
    protected void shareViaSinaWeibo(String title, String text, String imageUrl, String link) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Text and link are joined without a separator, e.g. text "Hi " and link L give "Hi L";
        // the title is not used.
        sp.setText(text + link);
        sp.setImageUrl(imageUrl);
        sp.setUrl(link);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.removeAccount(true);
        sina.SSOSetting(true);
        // Sina calls platform.share itself instead of going through share, so the listener must be
        // set here too.
        sina.setPlatformActionListener(this);
        sina.share(sp);
    }

    /**
     * 分享到qq空间
     */
    protected void shareViQZone(String title, String text, String imageUrl, String link) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setTitleUrl(link); // 标题的超链接
        sp.setImageUrl(imageUrl);
        // The link is both the title link and the site URL, and the title doubles as the site
        // name.
        sp.setSiteUrl(link);
        sp.setSite(title);
        share(QZone.NAME, sp);
    }

    /**
     * 分享到QQ: the link goes as the title link.
     */
    protected void shareViaQq(String title, String text, String imageUrl, String link) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setTitleUrl(link);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        share(QQ.NAME, sp);
    }

    /**
     * 邮箱
     */
    protected void shareViaEmail(String title, String text, String imageUrl, String link) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The email body is the text followed by the link; the link also goes in as the address,
        // and the image URL as the image path.
        sp.setText(text + link);
        sp.setTitle(title);
        sp.setImageUrl(imageUrl);
        sp.setAddress(link);
        sp.setImagePath(imageUrl);
        share(Email.NAME, sp);
    }

    /**
     * The on*Share methods read the menu* fields at call time, so these must be filled before a
     * menu item is tapped; null fields are passed on as they are.
     */
    public void onWeChatShare() {
        shareViaWeChat(menuTitle, menuText, menuImage, menuLink);
    }

    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(menuTitle, menuText, menuImage, menuLink);
    }

    public void onSinaWeiboShare() {
        shareViaSinaWeibo(menuTitle, menuText, menuImage, menuLink);
    }

    public void onEmailShare() {
        shareViaEmail(menuTitle, menuText, menuImage, menuLink);
    }

    public void onQqShare() {
        shareViaQq(menuTitle, menuText, menuImage, menuLink);
    }

    public void onQZoneShare() {
        shareViQZone(menuTitle, menuText, menuImage, menuLink);
    }

    private Platform.ShareParams webPage(String title, String text, String imageUrl, String link) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(link);
        return sp;
    }

    /**
     * Every share except Sina goes through here, which sets this activity as the listener before
     * sharing.
     */
    private void share(String platformName, Platform.ShareParams sp) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ACTION_CALLBACK:
                // arg1 is the outcome code set by sendActionMessage: 1 complete, 2 error, 3
                // cancel.
                switch (msg.arg1) {
                    case 1:
                        showNotification(2000, getString(R.string.share_completed));
                        break;
                    case 2:
                        // Only a missing or unsupported WeChat client is told; other errors are not.
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)
                                || "WechatFavoriteNotSupportedException".equals(expName)) {
                            showNotification(2000, getString(R.string.wechat_client_unavailable));
                        }
                        break;
                    case 3:
                        showNotification(2000, getString(R.string.share_canceled));
                        break;
                }
                break;
            case MSG_CANCEL_NOTIFY:
                // obj is the NotificationManager and arg1 is the id, both put there by
                // showNotification.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
                break;
        }
        return false;
    }

    // 在状态栏提示分享操作
    private void showNotification(long cancelTime, String text) {
        try {
            Context app = getApplicationContext();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id, so each new notification replaces the previous one, which nm.cancel also
            // removes first.
            final int id = 165191050;
            nm.cancel(id);
            // The content intent wraps an empty Intent; FLAG_IMMUTABLE is set because newer
            // Android versions require a mutability flag on a PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(app).setAutoCancel(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text).setContentIntent(pi)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis()).build();
            nm.notify(id, notification);

            showToast(text);

            // Every caller passes 2000, so the notification is removed after two seconds. A zero
            // or negative time would leave it until it is tapped, since it auto-cancels.
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            // Any failure, such as a missing notification service, is only printed; the toast is
            // skipped if the failure comes before showToast.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        sendActionMessage(1, action, platform);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        // The Throwable itself goes into the message, so handleMessage can check its type.
        sendActionMessage(2, action, t);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        sendActionMessage(3, action, platform);
    }

    /**
     * Packs the outcome into a message that UIHandler delivers to handleMessage: what is
     * MSG_ACTION_CALLBACK, arg1 is the outcome, arg2 is the platform action, and obj is the
     * platform or the Throwable.
     */
    private void sendActionMessage(int result, int action, Object obj) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = result;
        msg.arg2 = action;
        msg.obj = obj;
        UIHandler.sendMessage(msg, this);
    }
}
