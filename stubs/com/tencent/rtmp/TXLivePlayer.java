// Stand-in for the Tencent LiteAV TXLivePlayer: keeps the stream URL and the play state and shows the URL in its view; nothing is fetched or rendered.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private int renderMode;
    private TXCloudVideoView playerView;
    private ITXLivePlayListener playListener;
    private String url;
    private int playType;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        this.playerView = playerView;
    }

    public void setPlayListener(ITXLivePlayListener playListener) {
        this.playListener = playListener;
    }

    /** Returns 0, or -1 for an empty URL. */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        this.url = playUrl;
        this.playType = playType;
        paused = false;
        if (playerView != null) {
            playerView.setPlayingUrl(playUrl);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        if (playerView != null) {
            playerView.setPlayingUrl(null);
        }
        paused = false;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
