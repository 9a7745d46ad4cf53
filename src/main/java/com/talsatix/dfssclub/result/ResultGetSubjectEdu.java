/*
 * Holds one subject's name, a numeric progress with its text form, the position of the lesson
 * being learned and a list of EduLesson entries. Data is a non-static inner class, so each
 * instance belongs to an enclosing ResultGetSubjectEdu.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.EduLesson;

import java.util.List;

public class ResultGetSubjectEdu extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String subjectName;
        private int progress;
        private String progressTxt;
        private int currentLearningLessonPos;
        private List<EduLesson> lessons;

        public String getSubjectName() {
            return subjectName;
        }

        public int getProgress() {
            return progress;
        }

        public String getProgressTxt() {
            return progressTxt;
        }

        public int getCurrentLearningLessonPos() {
            return currentLearningLessonPos;
        }

        public List<EduLesson> getLessons() {
            return lessons;
        }
    }
}
