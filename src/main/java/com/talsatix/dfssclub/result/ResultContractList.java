/*
 * Lists contract entries, each with a PDF flag, a list of contract URL strings and a
 * training-price name.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultContractList extends Result {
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
            private boolean isPdfContract;
            /**
             * A list, so one entry may point to several URLs; nothing here ties its size to
             * isPdfContract.
             */
            private List<String> contractUrl;
            private String trainPriceName;

            public boolean isIsPdfContract() {
                return isPdfContract;
            }

            public List<String> getContractUrl() {
                return contractUrl;
            }

            public String getTrainPriceName() {
                return trainPriceName;
            }
        }
    }
}
