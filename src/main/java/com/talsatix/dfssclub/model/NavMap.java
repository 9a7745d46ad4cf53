/*
 * Nests a Data holder with a list of Item entries, each holding a name, a distance and a cover
 * image URL as strings. Only Item implements Parcelable, so single items can be written to a
 * Parcel while NavMap and Data cannot.
 */
package com.talsatix.dfssclub.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NavMap {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }

        public static class Item implements Parcelable {
            private String name;
            private String distance;
            private String coverImgUrl;

            /**
             * Reads the fields in the same order writeToParcel writes them; changing one order
             * without the other shifts every later value.
             */
            protected Item(Parcel in) {
                name = in.readString();
                distance = in.readString();
                coverImgUrl = in.readString();
            }

            public String getName() {
                return name;
            }

            public String getDistance() {
                return distance;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(distance);
                dest.writeString(coverImgUrl);
            }

            /**
             * Static creator the Parcelable framework uses to rebuild Items and Item arrays,
             * delegating to the protected constructor.
             */
            public static final Creator<Item> CREATOR = new Creator<Item>() {
                @Override
                public Item createFromParcel(Parcel in) {
                    return new Item(in);
                }

                @Override
                public Item[] newArray(int size) {
                    return new Item[size];
                }
            };
        }
    }
}
