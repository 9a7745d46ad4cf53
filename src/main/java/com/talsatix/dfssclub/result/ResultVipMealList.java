/*
 * Each VipMeal holds an id, a name and a price. The price is a primitive double, so an absent
 * price reads as 0.0, and a double cannot hold every decimal amount exactly.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

/**
 * The VIP meals a booked plan can be given (VIPMEAL_LIST).
 */
public class ResultVipMealList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<VipMeal> items;

        public List<VipMeal> getItems() {
            return items;
        }

        /**
         * VipMeal is nested two levels deep and non-static.
         */
        public class VipMeal {
            private String vipMealId;
            private String name;
            private double price;

            public String getVipMealId() {
                return vipMealId;
            }

            public String getName() {
                return name;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
