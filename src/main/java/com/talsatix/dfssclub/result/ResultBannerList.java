/*
 * Exposes a list of Banner models inside Data; getBanners hands back the stored list itself, so
 * changes made by a caller show in this holder.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Banner;

import java.util.List;

public class ResultBannerList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Banner> banners;

        public List<Banner> getBanners() {
            return banners;
        }
    }
}
