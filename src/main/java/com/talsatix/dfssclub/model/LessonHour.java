/*
 * A mutable pair of lesson id and name strings; the setters assign without checks, so either value
 * can be null.
 */
package com.talsatix.dfssclub.model;

public class LessonHour {
    private String lessonId;
    private String lessonName;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
