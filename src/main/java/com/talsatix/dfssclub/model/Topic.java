/*
 * Read-only topic with id, publisher, content, creation time string, image URLs and reply count,
 * plus a praise state and praise count that can be changed.
 */
package com.talsatix.dfssclub.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Topic {
    private long snsTopicId;
    /**
     * Gson maps the JSON key publisher here, as it maps isPraised and praiseCount below, so
     * renaming these fields keeps the wire names.
     */
    @SerializedName("publisher")
    private User user;
    private String content;
    private String created;
    private List<String> imgs;
    private int replyCount;
    @SerializedName("isPraised")
    private boolean supported;
    @SerializedName("praiseCount")
    private int supportCount;

    public long getSnsTopicId() {
        return snsTopicId;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * Changing supported does not touch supportCount; a caller must keep the two in step itself.
     */
    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }
}
