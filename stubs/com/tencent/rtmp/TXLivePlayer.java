// Stand-in for the Tencent LiteAV TXLivePlayer: a TXPlayer of a stream URL, keeping its play type and listener.
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePlayer extends TXPlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private ITXLivePlayListener playListener;
    private int playType;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener playListener) {
        this.playListener = playListener;
    }

    /** Returns 0, or -1 for an empty URL. */
    public int startPlay(String playUrl, int playType) {
        int result = play(playUrl);
        if (result == 0) {
            this.playType = playType;
        }
        return result;
    }
}
