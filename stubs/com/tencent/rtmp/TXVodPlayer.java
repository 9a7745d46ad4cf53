// Stand-in for the Tencent LiteAV TXVodPlayer: a TXPlayer of a video URL, keeping whether it loops.
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer extends TXPlayer {
    private boolean loop;

    public TXVodPlayer(Context context) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Returns 0, or -1 for an empty URL. */
    public int startPlay(String playUrl) {
        return play(playUrl);
    }
}
