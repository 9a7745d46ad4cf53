// Shared part of the Tencent LiteAV player stand-ins (TXLivePlayer, TXVodPlayer): keeps the URL and the play state and shows the URL in its view; nothing is fetched or rendered.
package com.tencent.rtmp;

import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

abstract class TXPlayer {
    private int renderMode;
    private TXCloudVideoView playerView;
    private String url;
    private boolean paused;

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        this.playerView = playerView;
    }

    /** Returns 0, or -1 for an empty URL. */
    int play(String playUrl) {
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
