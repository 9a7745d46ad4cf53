// Stand-in for small-video-record2's LocalMediaConfig: what to compress and how, made with its Buidler (sic).
package com.mabeijianxi.smallvideorecord2.model;

import java.util.Map;

public class LocalMediaConfig {
    private final Map<String, Object> settings;

    private LocalMediaConfig(Buidler b) {
        settings = b.values;
    }

    public String getVideoPath() {
        return (String) settings.get("videoPath");
    }

    public static class Buidler extends Settings<Buidler> {
        public Buidler setVideoPath(String videoPath) {
            return set("videoPath", videoPath);
        }

        public Buidler captureThumbnailsTime(int time) {
            return set("captureThumbnailsTime", time);
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            return set("compressConfig", compressConfig);
        }

        public Buidler setFramerate(int frameRate) {
            return set("frameRate", frameRate);
        }

        public Buidler setScale(float scale) {
            return set("scale", scale);
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
