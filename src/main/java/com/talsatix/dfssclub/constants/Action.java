/*
 * Holds action strings, each the app package name followed by a suffix.
 */
package com.talsatix.dfssclub.constants;

public class Action {
    //微信支付
    public static final String WECHAT_PAY = "com.talsatix.dfssclub.WECHAT_PAY";

    //收到推送广播
    public static final String PUSH_MSG = "com.talsatix.dfssclub.PUSH_MSG";

}
