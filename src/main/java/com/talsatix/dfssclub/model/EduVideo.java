/*
 * Models one lesson video: its ids, name, cover image, duration in seconds with a separate text
 * form, and a completion flag. It is a Parcelable so that EduLesson can carry a list of these
 * through its typed-list calls. Values go into the parcel as two longs, three strings, a long, a
 * string and a flag byte, and the Parcel constructor reads them back in the same order.
 */
package com.talsatix.dfssclub.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EduVideo implements Parcelable {
    private long videoId;
    /**
     * Stored independently; nothing here checks that it matches the id of the lesson holding this
     * video.
     */
    private long lessonId;
    private String eduFileId;
    private String videoName;       // 视频名称
    private String videoThumbnail;  // 视频封面
    /**
     * The numeric seconds and the text form are set separately. Updating one does not change the
     * other, so both must be set together to stay consistent.
     */
    private long videoSeconds;  //视频总时长，秒
    private String videoSecondsTxt; //视频总时长文本
    private boolean isFinished; // 是否完成

    /**
     * Reads values in the order writeToParcel writes them. A field added to only one side would
     * shift every read after it.
     */
    protected EduVideo(Parcel in) {
        videoId = in.readLong();
        lessonId = in.readLong();
        eduFileId = in.readString();
        videoName = in.readString();
        videoThumbnail = in.readString();
        videoSeconds = in.readLong();
        videoSecondsTxt = in.readString();
        // The flag comes back true for any non-zero byte; writeToParcel writes only 1 or 0.
        isFinished = in.readByte() != 0;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getEduFileId() {
        return eduFileId;
    }

    public void setEduFileId(String eduFileId) {
        this.eduFileId = eduFileId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public long getVideoSeconds() {
        return videoSeconds;
    }

    public void setVideoSeconds(long videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    public String getVideoSecondsTxt() {
        return videoSecondsTxt;
    }

    public void setVideoSecondsTxt(String videoSecondsTxt) {
        this.videoSecondsTxt = videoSecondsTxt;
    }

    public boolean isIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * EduLesson passes this creator to createTypedArrayList, so it runs once for each video in a
     * lesson's list.
     */
    public static final Parcelable.Creator<EduVideo> CREATOR = new Parcelable.Creator<EduVideo>() {
        @Override
        public EduVideo createFromParcel(Parcel in) {
            return new EduVideo(in);
        }

        @Override
        public EduVideo[] newArray(int size) {
            return new EduVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here pairs with the read at the same position in the Parcel constructor; the
     * order must be kept exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoId);
        dest.writeLong(lessonId);
        dest.writeString(eduFileId);
        dest.writeString(videoName);
        dest.writeString(videoThumbnail);
        dest.writeLong(videoSeconds);
        dest.writeString(videoSecondsTxt);
        dest.writeByte((byte) (isFinished ? 1 : 0));
    }

}
