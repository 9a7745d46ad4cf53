package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultAutoVideoList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;
        private String takenId;

        public List<Items> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }

        public class Items {
            private String title;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
