// Stand-in for small-video-record2's AutoVBRMode: variable-bitrate compression at a given CRF.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
    public final int crf;

    public AutoVBRMode(int crf) {
        this.crf = crf;
    }
}
