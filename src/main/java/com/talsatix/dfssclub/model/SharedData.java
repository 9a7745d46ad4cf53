/*
 * Serializable read-only title, content, cover image and link strings, so an instance can be
 * written whole with Java object serialization.
 */
package com.talsatix.dfssclub.model;

import java.io.Serializable;

public class SharedData implements Serializable {
    private String title;
    private String content;
    private String coverImg;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getLink() {
        return link;
    }
}
