/*
 * Carries a list of video slide entries: Data pairs a takenId string with a list of Items, each
 * holding a video id, cover image, title, publish time, numeric status and status text. Items has
 * the same fields as the category video list's Items minus summary, but is a separate type, so
 * values do not pass between the two without copying.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetVideoSlides extends Result {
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
         * Stored by reference as passed to setItems and null until then; the element type is this
         * file's own Items.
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

        public class Items {
            private String vodVideoId;
            private String coverImg;
            private String title;
            private String publishTime;
            /**
             * Defaults to 0 if never set; statusTxt is set on its own and is not derived from it.
             */
            private int status;
            private String statusTxt;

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
