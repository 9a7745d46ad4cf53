// Stand-in for ShareSDK's ShareSDK: hands out the stand-in platforms by name; events are logged locally.
package cn.sharesdk.framework;

import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (Email.NAME.equals(name)) {
            return new Email();
        }
        return null;
    }

    /**
     * Only writes a debug log line, unlike ShareSDK, which reports the event to its statistics.
     */
    public static void logDemoEvent(int type, Platform platform) {
        Log.d("ShareSDK", "event " + type + " on " + (platform == null ? null : platform.getName()));
    }
}
