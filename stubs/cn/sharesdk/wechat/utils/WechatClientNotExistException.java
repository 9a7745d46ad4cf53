// Stand-in for ShareSDK's WechatClientNotExistException: WeChat is not installed (the app tells the user by this class name).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
