/*
 * An int status and a LessonInfo with from and to time strings, all getter-only; LessonInfo is an
 * inner, non-static class, so it needs an outer instance.
 */
package com.talsatix.dfssclub.model;

public class AlertLesson {
    private int status;
    private LessonInfo lessonInfo;

    public int getStatus() {
        return status;
    }

    public LessonInfo getLessonInfo() {
        return lessonInfo;
    }

    public class LessonInfo {
        private String fromTime;
        private String toTime;

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }
    }
}
