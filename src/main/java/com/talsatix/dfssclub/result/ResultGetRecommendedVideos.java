/*
 * Lists recommended videos, each a vodVideoId, cover image, title and summary, all strings; Items
 * is non-static, so it lives only inside a Data.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetRecommendedVideos extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * getItems returns the stored list itself, so callers share it with this result.
     */
    public class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public class Items {
            private String vodVideoId;
            private String coverImg;
            private String title;
            private String summary;

            public String getVodVideoId() {
                return vodVideoId;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }
        }
    }
}
