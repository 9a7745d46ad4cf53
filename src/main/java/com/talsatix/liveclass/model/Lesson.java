/*
 * A Parcelable model of a lesson in which only serverTime has a setter. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, with the two booleans carried as
 * bytes. CREATOR connects the two so lessons can travel in Intents and Bundles.
 */
package com.talsatix.liveclass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lesson of a course, or a unit heading lessons (isUnit). Times are epoch milliseconds;
 * serverTime is set from the course detail reply.
 */
public class Lesson implements Parcelable {
    private long lessonId;
    private long parentLessonId;
    private int lessonType;
    private String lessonTypeTxt;
    private String lessonName;
    private boolean isUnit;
    private long startAt;
    private long endAt;
    private long enterAfter;
    private long serverTime;
    private boolean isClosed;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public Lesson() {
    }

    /**
     * Must read in the same order as writeToParcel. A new field needs the same position on both
     * sides, or every later value shifts.
     */
    protected Lesson(Parcel in) {
        lessonId = in.readLong();
        parentLessonId = in.readLong();
        lessonType = in.readInt();
        lessonTypeTxt = in.readString();
        lessonName = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        isUnit = in.readByte() != 0;
        startAt = in.readLong();
        endAt = in.readLong();
        enterAfter = in.readLong();
        serverTime = in.readLong();
        isClosed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lessonId);
        dest.writeLong(parentLessonId);
        dest.writeInt(lessonType);
        dest.writeString(lessonTypeTxt);
        dest.writeString(lessonName);
        // Booleans are stored as one byte because Parcel.writeBoolean exists only from API 29.
        dest.writeByte((byte) (isUnit ? 1 : 0));
        dest.writeLong(startAt);
        dest.writeLong(endAt);
        dest.writeLong(enterAfter);
        dest.writeLong(serverTime);
        dest.writeByte((byte) (isClosed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to unmarshal a Lesson.
     */
    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        @Override
        public Lesson[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new Lesson[size];
        }
    };

    public long getLessonId() {
        return lessonId;
    }

    public long getParentLessonId() {
        return parentLessonId;
    }

    public int getLessonType() {
        return lessonType;
    }

    public String getLessonTypeTxt() {
        return lessonTypeTxt;
    }

    public String getLessonName() {
        return lessonName;
    }

    public boolean isUnit() {
        return isUnit;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public long getEnterAfter() {
        return enterAfter;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isClosed() {
        return isClosed;
    }
}
