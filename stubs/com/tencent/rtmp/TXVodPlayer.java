// Stand-in for the Tencent LiteAV TXVodPlayer: keeps the video URL and the play state and shows the URL in its view; nothing is fetched or rendered.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private int renderMode;
    private TXCloudVideoView playerView;
    private boolean loop;
    private String url;
    private boolean paused;

    public TXVodPlayer(Context context) {
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        this.playerView = playerView;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Returns 0, or -1 for an empty URL. */
    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        url = playUrl;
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
