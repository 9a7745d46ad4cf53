/*
 * Lists posts, each with a numeric id and type, title, cover image, publish time as a long, visit
 * count, duration, an H5 URL, link id and URL, a visit flag and SharedData for sharing. Data and
 * Items are nested non-static inner classes, so an Items instance exists only inside a Data, which
 * exists only inside this result.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.SharedData;

import java.util.List;

public class ResultGetAfterListByCategory extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public class Items {
            /**
             * A long, unlike the int articleId in ResultArticle, so ids above Integer.MAX_VALUE
             * (2147483647) fit.
             */
            private long postId;
            private int postType;
            private String title;
            private String coverImg;
            /**
             * Stored raw as a long; this class does no formatting or conversion.
             */
            private long publishAt;
            private int visitCount;
            private int duration;
            private String h5Url;
            private String linkId;
            private String linkUrl;
            private boolean shouldAddVisitFromList;
            private SharedData sharingInfo;

            public long getPostId() {
                return postId;
            }

            public int getPostType() {
                return postType;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public long getPublishAt() {
                return publishAt;
            }

            public int getVisitCount() {
                return visitCount;
            }

            public int getDuration() {
                return duration;
            }

            public String getH5Url() {
                return h5Url;
            }

            public String getLinkId() {
                return linkId;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public boolean isShouldAddVisitFromList() {
                return shouldAddVisitFromList;
            }

            public SharedData getSharingInfo() {
                return sharingInfo;
            }
        }
    }
}
