/*
 * Parcelable video entry with id, name, play URL, extension and a watched flag; only the watched
 * flag can be changed after creation.
 */
package com.talsatix.dfssclub.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    private long videoId;
    private String videoName;
    private String playUrl;
    private String extension;
    private boolean isWatched;

    /**
     * Reads in the exact order writeToParcel writes: a long, three strings, then a byte; any
     * reordering shifts every later field.
     */
    protected Video(Parcel in) {
        videoId = in.readLong();
        videoName = in.readString();
        playUrl = in.readString();
        extension = in.readString();
        // The flag travels through the Parcel as a byte, so any nonzero byte reads back as true.
        isWatched = in.readByte() != 0;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoId);
        dest.writeString(videoName);
        dest.writeString(playUrl);
        dest.writeString(extension);
        dest.writeByte((byte) (isWatched ? 1 : 0));
    }

    /**
     * Static creator the Parcelable framework needs to rebuild Video objects and arrays of them.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
