/*
 * Carries a list of video entries for a category: Data holds a takenId string and a list of Items,
 * and each Items holds a video's id, cover image, title, publish time, a numeric status with its
 * text, and a summary.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetVideoListByCategory extends Result {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private String takenId;
        /**
         * The setter stores the caller's list itself, not a copy, so later changes to that list
         * show through getItems; it stays null until set.
         */
        private List<Items> items;

        public void setTakenId(String takenId) {
            this.takenId = takenId;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public String getTakenId() {
            return takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        /**
         * Nested two levels deep as inner classes, so an Items instance needs a Data instance to
         * be created, as in data.new Items().
         */
        public class Items {
            private String vodVideoId;
            private String coverImg;
            private String title;
            private String publishTime;
            /**
             * status is an int that defaults to 0 and statusTxt a separate string; nothing here
             * keeps the two in step, so set both together.
             */
            private int status;
            private String statusTxt;

            private String summary;

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }


            public void setVodVideoId(String vodVideoId) {
                this.vodVideoId = vodVideoId;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatusTxt(String statusTxt) {
                this.statusTxt = statusTxt;
            }

            public String getVodVideoId() {
                return vodVideoId;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getTitle() {
                return title;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusTxt() {
                return statusTxt;
            }
        }
    }
}
