// Stand-in for small-video-record2's BaseMediaBitrateConfig: the compression mode and encoder speed.
package com.mabeijianxi.smallvideorecord2.model;

public class BaseMediaBitrateConfig {
    protected String velocity;

    public BaseMediaBitrateConfig setVelocity(String velocity) {
        this.velocity = velocity;
        return this;
    }
}
