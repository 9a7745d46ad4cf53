package com.talsatix.dfssclub.constants;

/**
 * Why a short-message code is asked for; the value is sent as "behavior".
 */
public enum ShortMsgCodeBehavior {

    REGISTER(1),       // 注册
    FORGET_PWD(2),     // 忘记密码
    ONLINE_SIGN_UP(3), // 在线报名
    ;
    private int value;

    private ShortMsgCodeBehavior(int value) {
        this.value = value;
    }

    /**
     * The sent number, starting at 1; ordinal() would start at 0.
     */
    public int getValue() {
        return value;
    }
}
