/*
 * A Parcelable lesson with id, name, description, a Video list and a Practice. A Parcel is read
 * back in the order it was written, so writeToParcel and the Parcel constructor must handle these
 * five fields in the same order. CREATOR is the entry point Android uses to rebuild single
 * instances and arrays.
 */
package com.talsatix.dfssclub.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Lesson implements Parcelable {
    private long lessonId;
    private String lessonName;
    private String lessonDesc;
    private List<Video> videos;
    private Practice practice;

    /**
     * This is the only constructor; it reads the fields in their write order, and a null video
     * list or practice that was written comes back null.
     */
    protected Lesson(Parcel in) {
        lessonId = in.readLong();
        lessonName = in.readString();
        lessonDesc = in.readString();
        videos = in.createTypedArrayList(Video.CREATOR);
        // The class loader lets the Parcel find Practice's CREATOR.
        practice = in.readParcelable(Practice.class.getClassLoader());
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonDesc() {
        return lessonDesc;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public Practice getPractice() {
        return practice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order or adding a field needs the same change in the Parcel constructor.
        dest.writeLong(lessonId);
        dest.writeString(lessonName);
        dest.writeString(lessonDesc);
        dest.writeTypedList(videos);
        dest.writeParcelable(practice, flags);
    }

    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    /**
     * Has no fields and writes and reads nothing, so a parceled Practice comes back as a new empty
     * instance.
     */
    public static class Practice implements Parcelable {

        protected Practice(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<Practice> CREATOR = new Creator<Practice>() {
            @Override
            public Practice createFromParcel(Parcel in) {
                return new Practice(in);
            }

            @Override
            public Practice[] newArray(int size) {
                return new Practice[size];
            }
        };
    }
}
