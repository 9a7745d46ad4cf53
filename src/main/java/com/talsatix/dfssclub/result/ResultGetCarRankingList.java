/*
 * Holds a ranking: a time caption, a takenId string and a list of entries, each with an int rank,
 * a name, an image URL and a sales volume as text.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetCarRankingList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String salesRankingTimeTxt;
        private String takenId;
        private List<Items> items;

        public String getSalesRankingTimeTxt() {
            return salesRankingTimeTxt;
        }

        public String getTakenId() {
            return takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        public class Items {
            /**
             * Kept as its own field, so display order is whatever the list holds; nothing here
             * sorts by rank.
             */
            private int ranking;
            private String name;
            private String imgUrl;
            private String salesVolumeTxt;

            public int getRanking() {
                return ranking;
            }

            public String getName() {
                return name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getSalesVolumeTxt() {
                return salesVolumeTxt;
            }
        }
    }
}
