// Stand-in for the Tencent LiteAV TXCloudVideoView: a plain FrameLayout; no video is rendered in it, it only keeps the URL its player plays.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String playingUrl;

    /** The URL its player is playing, or null. */
    public String getPlayingUrl() {
        return playingUrl;
    }

    public void setPlayingUrl(String url) {
        playingUrl = url;
    }

    /**
     * This is empty here, unlike the real view, which frees its renderer.
     */
    public void onDestroy() {
    }
}
