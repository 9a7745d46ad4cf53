/*
 * Immutable video id, time and play position, all stored as long; the position arrives as an int,
 * so values past the int range cannot be stored.
 */
package com.talsatix.dfssclub.model;

public class VideoLearnStatus {
    private long videoId;
    private long time;
    private long currentPlayPos;

    public VideoLearnStatus(long videoId, long time, int currentPlayPos) {
        this.videoId = videoId;
        this.time = time;
        this.currentPlayPos = currentPlayPos;
    }

    public long getVideoId() {
        return videoId;
    }

    public long getTime() {
        return time;
    }

    public long getCurrentPlayPos() {
        return currentPlayPos;
    }
}
