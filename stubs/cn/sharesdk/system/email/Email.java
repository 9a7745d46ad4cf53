// Stand-in for ShareSDK's Email platform: its client is not installed, so a share fails through the listener.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    public Email() {
        super(NAME);
    }
}
