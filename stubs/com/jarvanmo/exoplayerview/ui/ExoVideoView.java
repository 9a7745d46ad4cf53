// Stand-in for the app's ExoVideoView fork: a FrameLayout that keeps the source, position, orientation and play state and reports play-state changes; nothing is decoded or played.
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExoVideoView extends FrameLayout {
    private final SelfPlayer player = new SelfPlayer();
    private SimpleMediaSource source;
    private boolean playing;
    private boolean resumePlaying;
    private boolean portrait = true;
    private boolean verticalScreen;
    private int resizeMode;
    private long maxPosition = -1;
    private boolean seekBarEnable;
    private boolean hideTitle;
    private ExoVideoPlaybackControlView.MyVideoListenr shareListener;
    private ExoVideoPlaybackControlView.ExoClickListener backListener;
    private ExoVideoPlaybackControlView.ExoClickListener fullScreenListener;
    private ExoVideoPlaybackControlView.OrientationListener orientationListener;
    private MyListener myListener;

    public interface MyListener {
        void notifyStart();

        void notifyEnd();

        void isPlaying(Boolean isPlaying);
    }

    /** The player behind the view; its position stays where playback was started. */
    public static class SelfPlayer {
        volatile long position;

        public long getCurrentPosition() {
            return position;
        }
    }

    public ExoVideoView(Context context) {
        super(context);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setShareListenr(ExoVideoPlaybackControlView.MyVideoListenr listener) {
        shareListener = listener;
    }

    public void setBackListener(ExoVideoPlaybackControlView.ExoClickListener listener) {
        backListener = listener;
    }

    public void setFullScreenListener(ExoVideoPlaybackControlView.ExoClickListener listener) {
        fullScreenListener = listener;
    }

    public void setOrientationListener(ExoVideoPlaybackControlView.OrientationListener listener) {
        orientationListener = listener;
    }

    public void setMyListener(MyListener listener) {
        myListener = listener;
    }

    /** -1 means no limit. */
    public void setMaxPosition(long maxPosition) {
        this.maxPosition = maxPosition;
    }

    public void setSeekBarEnable(boolean enable) {
        seekBarEnable = enable;
    }

    public void setHideTitle(boolean hide) {
        hideTitle = hide;
    }

    public void play(SimpleMediaSource source) {
        play(source, 0);
    }

    public void play(SimpleMediaSource source, long where) {
        this.source = source;
        player.position = where;
        // As a real player, it reports the start once the source is prepared, after the call returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (myListener != null) {
                    myListener.notifyStart();
                }
            }
        });
        setPlaying(true);
    }

    /** Reloads the source at the current position. */
    public void reFresh(SimpleMediaSource source) {
        this.source = source;
        setPlaying(true);
    }

    public void palyorPause() {
        if (source != null) {
            setPlaying(!playing);
        }
    }

    /** The source has played to its end (what a test makes happen). */
    public void playToEnd() {
        if (source != null && myListener != null) {
            setPlaying(false);
            myListener.notifyEnd();
        }
    }

    public SelfPlayer getPlayer() {
        return player;
    }

    public void resume() {
        if (resumePlaying) {
            resumePlaying = false;
            setPlaying(true);
        }
    }

    public void pause() {
        resumePlaying = playing;
        setPlaying(false);
    }

    public void releaseSelfPlayer() {
        resumePlaying = false;
        setPlaying(false);
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void toggleControllerOrientation() {
        portrait = !portrait;
        verticalScreen = false;
        if (orientationListener != null) {
            orientationListener.onOrientationChange(portrait ? 0 : 1);
        }
    }

    /** Whether the player fills the screen height in portrait. */
    public boolean isVerticalScreen() {
        return verticalScreen;
    }

    public void setVertical() {
        verticalScreen = !verticalScreen;
        if (orientationListener != null) {
            orientationListener.onOrientationChange(verticalScreen ? 2 : 0);
        }
    }

    private void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            if (myListener != null) {
                myListener.isPlaying(playing);
            }
        }
    }
}
