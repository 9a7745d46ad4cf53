// Stand-in for the Tencent LiteAV TXLiveConstants: the constants the app uses.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
}
