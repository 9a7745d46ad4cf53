/*
 * Lists training-hour SKUs; each pairs a car type and a lesson, both as id and name, with an hour
 * count, a description, an amount to pay and a price token. The wrappers are named DataBean and
 * ItemsBean instead of Data and Items.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultTrainingHourSkuList extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public class ItemsBean {
            private String carTypeId;
            private String carTypeName;
            private String lessonId;
            private String lessonName;
            /**
             * hour is a boxed Integer, so it may be null; unboxing it to int without a check
             * throws NullPointerException.
             */
            private Integer hour;
            private String description;
            /**
             * payAmount stays a string, so nothing here parses or rounds it.
             */
            private String payAmount;
            private String priceToken;

            public String getCarTypeId() {
                return carTypeId;
            }

            public String getCarTypeName() {
                return carTypeName;
            }

            public String getLessonId() {
                return lessonId;
            }

            public String getLessonName() {
                return lessonName;
            }

            public Integer getHour() {
                return hour;
            }

            public String getDescription() {
                return description;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public String getPriceToken() {
                return priceToken;
            }
        }
    }
}
