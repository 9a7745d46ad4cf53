/*
 * Base for fragments that share content through ShareSDK to WeChat friends, WeChat Moments, Sina
 * Weibo, QZone, QQ and email, then report the outcome. Each share method fills a ShareParams,
 * registers this fragment as the platform's listener and calls share. The SDK callbacks
 * onComplete, onError and onCancel wrap the outcome in a MSG_ACTION_CALLBACK message, with arg1
 * set to 1, 2 or 3, and post it through UIHandler back to handleMessage. handleMessage shows a
 * status-bar notification and a toast, and each notification schedules a MSG_CANCEL_NOTIFY message
 * that removes it two seconds later.
 */
package com.talsatix.dfssclub.fragment;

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
import com.talsatix.dfssclub.model.SharedData;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 描述：社会化分享
 */
public abstract class ShareBaseFragment extends DataLoadFragment implements PlatformActionListener,Handler.Callback {
	/**
	 * The two message codes handleMessage tells apart: a share result, and the delayed removal of
	 * the notification.
	 */
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;

	
	/**
	 * The SharedData overloads map its title, content, cover image and link onto the four-string
	 * form.
	 */
	protected void shareViaWeChat(SharedData sharedData) {
		shareViaWeChat(sharedData.getTitle(),sharedData.getContent(),sharedData.getCoverImg(),sharedData.getLink());
	}
	
	/**
	 * 微信好友分享
	 * 
	 * @param title
	 * @param text
	 * @param imageUrl
	 */
	protected void shareViaWeChat(String title, String text, String imageUrl, String link) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(text);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(link);
		// 2、设置分享事件回调
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		weChat.setPlatformActionListener(this);
		// 3、执行分享
		weChat.share(sp);
	}
	
	protected void shareViaWeChatMoments(SharedData sharedData) {
		shareViaWeChatMoments(sharedData.getTitle(),sharedData.getContent(),sharedData.getCoverImg(),sharedData.getLink());
	}
	/**
	 * 微信朋友圈分享
	 * 
	 * @param title
	 * @param text
	 * @param imageUrl
	 */
	protected void shareViaWeChatMoments(String title, String text, String imageUrl, String link) {	
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(text);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(link);
		// 2、设置分享事件回调
		Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
		weChat.setPlatformActionListener(this);
		// 3、执行分享
		weChat.share(sp);
	}
	protected void shareViaSina(SharedData sharedData) {
		shareViaSinaWeibo(sharedData.getTitle(),sharedData.getContent(),sharedData.getCoverImg(),sharedData.getLink());
	}
	
	/**
	 * 分享到新浪
	 * 
	 * @param title
	 * @param text
	 * @param imageUrl
	 * @param link
	 */
	protected void shareViaSinaWeibo(String title, String text, String imageUrl, String link) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Weibo gets the link appended to the text body; for example, text "Join us " and link L
		// become "Join us L".
		sp.setText(text+link);
		sp.setImageUrl(imageUrl);
		sp.setUrl(link);
		// 2、设置分享事件回调
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Clears the stored Weibo authorization before each share.
		sina.removeAccount(true);
		sina. SSOSetting(true);
		sina.setPlatformActionListener(this);
		// 3、执行分享
		sina.share(sp);
	}
	/**
	 * 分享到qq空间
	 * 
	 * @param title
	 * @param text
	 * @param imageUrl
	 * @param link
	 */
	protected void shareViQZone(String title, String text, String imageUrl, String link) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		// QZone takes the link both as the title's hyperlink and as the site URL, with the title
		// as the site name.
		sp.setTitleUrl(link); // 标题的超链接
		sp.setImageUrl(imageUrl);
		sp.setSiteUrl(link);
		sp.setSite(title);
		Platform weChat = ShareSDK.getPlatform(QZone.NAME);
		// 2、设置分享事件回调
		weChat.setPlatformActionListener(this);
		// 3、执行分享
		weChat.share(sp);
	}
	/**
	 * QQ gets the link only as the title hyperlink.
	 */
	protected void shareViaQq(String title, String text, String imageUrl, String link) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(text);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		sp.setTitleUrl(link);// 标题的超链接
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weChat = ShareSDK.getPlatform(QQ.NAME);
		// 2、设置分享事件回调
		weChat.setPlatformActionListener(this);
		// 3、执行分享
		weChat.share(sp);
	}

	/**
	 * 邮箱
	 * 
	 * @param title
	 * @param text
	 * @param imageUrl
	 * @param link
	 */
	protected void shareViaEmail(String title, String text, String imageUrl, String link) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// As with Weibo, the link is appended to the body text.
		sp.setText(text+link);
		sp.setTitle(title);
		sp.setImageUrl(imageUrl);
		sp.setAddress(link);
		sp.setImagePath(imageUrl);
		// 2、设置分享事件回调
		Platform weChat = ShareSDK.getPlatform(Email.NAME);
		weChat.setPlatformActionListener(this);
		// 3、执行分享
		weChat.share(sp);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the thread UIHandler delivers to. In MSG_ACTION_CALLBACK, arg1 1 means
		// completed, 2 an error and 3 canceled.
		switch(msg.what) {
		case MSG_ACTION_CALLBACK: {
			// A result that comes after the user left the screen is dropped.
			if (!isAdded()) {
				break;
			}
			switch (msg.arg1) {
			case 1:
				showNotification(2000, getString(R.string.share_completed));
				break;
			case 2:
				// Errors are told apart by the exception's simple class name, so only the three
				// WeChat client errors produce a notice. Any other error shows nothing beyond the
				// stack trace printed in onError.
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
			}
			break;
		case MSG_CANCEL_NOTIFY: {
				// showNotification puts the manager in obj and the notification ID in arg1.
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) {
					nm.cancel(msg.arg1);
				}
			}
			break;		
		}
		return false;
	};
	
	// 在状态栏提示分享操作
	private void showNotification(long cancelTime, String text) {
		// Any failure, such as getActivity() returning null after detach, is caught and printed,
		// so a late callback cannot crash the app.
		try {
			Context app = getActivity().getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
			// With one fixed ID, each new share notice replaces the previous one.
			final int id = 165191050;
			
			nm.cancel(id);
			
			long when = System.currentTimeMillis();
			Intent i = new Intent();
			// An empty intent with request code 0 gives a tap action that opens nothing; it is
			// there so the notification has a content intent, immutable so no other app fills it in.
			PendingIntent pi = PendingIntent.getActivity(app, 0, i, PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(app).setAutoCancel(true)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(text).setContentIntent(pi)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setWhen(when).build();
			// Assigning flags replaces them all with FLAG_AUTO_CANCEL, the same effect as
			// setAutoCancel above.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// 通知
			nm.notify(id, notification);
			
			showToast(text);
			
			// With cancelTime 2000, which every caller here passes, MSG_CANCEL_NOTIFY removes the
			// notice 2 s later. A value of zero or less leaves it until it is tapped or cleared.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Each callback only builds a message and posts it, so the UI work happens in
		// handleMessage. arg2 carries the action code and obj the platform.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}


	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Here obj is the Throwable, not the platform, because handleMessage checks its class
		// name.
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	
	
}
