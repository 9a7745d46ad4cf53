// Stand-in for the app's ExoVideoView fork's ExoVideoPlaybackControlView: the listener interfaces the app implements.
package com.jarvanmo.exoplayerview.ui;

import android.view.View;

public class ExoVideoPlaybackControlView {
    public interface ExoClickListener {
        boolean onClick(View view, boolean isPortrait);
    }

    /** Orientation codes: 0 portrait, 1 landscape, 2 portrait stretched to the full screen height. */
    public interface OrientationListener {
        void onOrientationChange(int orientation);
    }

    public interface MyVideoListenr {
        void share();

        void refresh();
    }
}
