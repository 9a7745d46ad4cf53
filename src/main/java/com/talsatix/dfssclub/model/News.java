/*
 * Read-only video URL, title and title image strings; the class itself never assigns them.
 */
package com.talsatix.dfssclub.model;

public class News {
    private String videoUrl;
    private String title;
    private String titleImg;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }
}
