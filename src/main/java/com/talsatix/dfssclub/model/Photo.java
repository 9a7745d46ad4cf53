/*
 * Mutable holder of a single URL string with a getter and setter.
 */
package com.talsatix.dfssclub.model;

public class Photo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
