/*
 * Models one lesson: its id, name, thumbnail, three completion flags, its list of EduVideo items,
 * and a string of practice question ids. It can cross Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order: a
 * long, two strings, three flag bytes, a typed EduVideo list, then a string. Any field added to
 * one of them must be added to the other at the same position, or every later value will be read
 * into the wrong field.
 */
package com.talsatix.dfssclub.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EduLesson implements Parcelable {
    private long lessonId;    // 课程Id
    private String lessonName;      // 课程名称
    private String lessonThumbnail; // 课程图片
    private boolean isFinished;     // 是否完成
    private boolean videoIsFinished;     // 视频是否完成
    private boolean practiceIsFinished;     // 答题是否完成
    private List<EduVideo> videos;  // 课程相关视频
    /**
     * Kept as a single string; this class does not split it into separate ids.
     */
    private String practiceQuestionIds; // 答题题目Ids

    /**
     * Returns the video completion flag, which is the second of the three flag bytes in the parcel
     * layout.
     */
    public boolean isVideolsFinished() {
        return videoIsFinished;
    }

    public void setVideoIsFinished(boolean videoIsFinished) {
        this.videoIsFinished = videoIsFinished;
    }

    public boolean isPracticeIsFinished() {
        return practiceIsFinished;
    }

    public void setPracticeIsFinished(boolean practiceIsFinished) {
        this.practiceIsFinished = practiceIsFinished;
    }

    public String getPracticeQuestionIds() {
        return practiceQuestionIds;
    }

    public void setPracticeQuestionIds(String practiceQuestionIds) {
        this.practiceQuestionIds = practiceQuestionIds;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Reordering either method
     * without the other shifts every later read.
     */
    protected EduLesson(Parcel in) {
        lessonId = in.readLong();
        lessonName = in.readString();
        lessonThumbnail = in.readString();
        // Each flag travels as a byte; writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        isFinished = in.readByte() != 0;
        videoIsFinished = in.readByte() != 0;
        practiceIsFinished = in.readByte() != 0;
        // Rebuilds each video through EduVideo.CREATOR, so the result depends on EduVideo's own
        // parcel layout. A list written as null reads back as null.
        videos = in.createTypedArrayList(EduVideo.CREATOR);
        practiceQuestionIds = in.readString();
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonThumbnail() {
        return lessonThumbnail;
    }

    public void setLessonThumbnail(String lessonThumbnail) {
        this.lessonThumbnail = lessonThumbnail;
    }

    public boolean isIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public List<EduVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<EduVideo> videos) {
        this.videos = videos;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lessonId);
        dest.writeString(lessonName);
        dest.writeString(lessonThumbnail);
        dest.writeByte((byte) (isFinished ? 1 : 0));
        dest.writeByte((byte) (videoIsFinished ? 1 : 0));
        dest.writeByte((byte) (practiceIsFinished ? 1 : 0));
        // Writes each EduVideo through its own writeToParcel, matching the createTypedArrayList
        // call in the constructor.
        dest.writeTypedList(videos);
        dest.writeString(practiceQuestionIds);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild lessons from a Parcel. newArray
     * only allocates an array of empty slots.
     */
    public static final Parcelable.Creator<EduLesson> CREATOR = new Parcelable.Creator<EduLesson>() {
        @Override
        public EduLesson createFromParcel(Parcel in) {
            return new EduLesson(in);
        }

        @Override
        public EduLesson[] newArray(int size) {
            return new EduLesson[size];
        }
    };
}
