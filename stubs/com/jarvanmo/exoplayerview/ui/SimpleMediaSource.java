// Stand-in for the app's ExoVideoView fork's SimpleMediaSource: a video URL and its extension (e.g. "m3u8").
package com.jarvanmo.exoplayerview.ui;

public class SimpleMediaSource {
    final String url;
    final String extension;

    public SimpleMediaSource(String url, String extension) {
        this.url = url;
        this.extension = extension;
    }
}
