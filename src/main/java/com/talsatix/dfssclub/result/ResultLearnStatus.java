/*
 * Carries a student's learning state: a name, the lesson in progress, a showMuDanCard flag with a
 * mudanCardUrl, and a list of LearnStatus entries, all inside one Data object.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.LearnStatus;

import java.util.List;

public class ResultLearnStatus extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class; create with result.new Data().
     */
    public class Data {
        private String studentName;
        private String lessonInLearn;
        /**
         * Defaults to false and is set apart from mudanCardUrl; nothing here ties the flag to
         * whether the URL is present.
         */
        private boolean showMuDanCard;
        private String mudanCardUrl;
        /**
         * Stored as passed, not copied, and null until setLearnStatus runs.
         */
        private List<LearnStatus> learnStatus;

        public String getLessonInLearn() {
            return lessonInLearn;
        }

        public void setLessonInLearn(String lessonInLearn) {
            this.lessonInLearn = lessonInLearn;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getMudanCardUrl() {
            return mudanCardUrl;
        }

        public void setMudanCardUrl(String mudanCardUrl) {
            this.mudanCardUrl = mudanCardUrl;
        }

        public boolean isShowMuDanCard() {
            return showMuDanCard;
        }

        public void setShowMuDanCard(boolean showMuDanCard) {
            this.showMuDanCard = showMuDanCard;
        }

        public List<LearnStatus> getLearnStatus() {
            return learnStatus;
        }

        public void setLearnStatus(List<LearnStatus> learnStatus) {
            this.learnStatus = learnStatus;
        }
    }
}
