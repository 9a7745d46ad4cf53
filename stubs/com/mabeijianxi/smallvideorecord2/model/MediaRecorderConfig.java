// Stand-in for small-video-record2's MediaRecorderConfig: the recording settings, by name, made with its Buidler (sic).
package com.mabeijianxi.smallvideorecord2.model;

import java.util.Map;

public class MediaRecorderConfig {
    public final Map<String, Object> settings;

    private MediaRecorderConfig(Buidler b) {
        settings = b.values;
    }

    public static class Buidler extends Settings<Buidler> {
        public Buidler fullScreen(boolean fullScreen) {
            return set("fullScreen", fullScreen);
        }

        public Buidler smallVideoWidth(int width) {
            return set("smallVideoWidth", width);
        }

        public Buidler smallVideoHeight(int height) {
            return set("smallVideoHeight", height);
        }

        public Buidler recordTimeMax(int millis) {
            return set("recordTimeMax", millis);
        }

        public Buidler recordTimeMin(int millis) {
            return set("recordTimeMin", millis);
        }

        public Buidler maxFrameRate(int rate) {
            return set("maxFrameRate", rate);
        }

        public Buidler videoBitrate(int bitrate) {
            return set("videoBitrate", bitrate);
        }

        public Buidler captureThumbnailsTime(int time) {
            return set("captureThumbnailsTime", time);
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
