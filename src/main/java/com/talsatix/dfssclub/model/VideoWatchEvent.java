/*
 * Immutable pair of int lesson and video positions set in the constructor, without any range
 * check.
 */
package com.talsatix.dfssclub.model;

public class VideoWatchEvent {
    private int lessonPos;
    private int videoPos;

    public VideoWatchEvent(int lessonPos, int videoPos) {
        this.lessonPos = lessonPos;
        this.videoPos = videoPos;
    }

    public int getLessonPos() {
        return lessonPos;
    }

    public int getVideoPos() {
        return videoPos;
    }
}
