/*
 * Holds video upload settings: a format string and two int limits, duration and size, inside a
 * static Data held by the Result.
 */
package com.talsatix.dfssclub.result;

public class ResultGetVodVideoSetting extends Result {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Unlike the other Data classes here it is static, so it can be built with new
     * ResultGetVodVideoSetting.Data() without an outer instance.
     */
    public static class Data {
        private String format;
        private int maxUploadDuration;
        private int maxUploadSize;

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setMaxUploadDuration(int maxUploadDuration) {
            this.maxUploadDuration = maxUploadDuration;
        }

        public void setMaxUploadSize(int maxUploadSize) {
            this.maxUploadSize = maxUploadSize;
        }

        public int getMaxUploadDuration() {
            return maxUploadDuration;
        }

        public int getMaxUploadSize() {
            return maxUploadSize;
        }
    }
}
