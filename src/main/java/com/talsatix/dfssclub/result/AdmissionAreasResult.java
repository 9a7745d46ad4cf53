/*
 * Result reply whose inner Data wraps an ArrayList of AdmissionAreas items; data and items are
 * never assigned in this class.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.AdmissionAreas;

import java.util.ArrayList;

public class AdmissionAreasResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private ArrayList<AdmissionAreas> items;

        public ArrayList<AdmissionAreas> getItems() {
            return items;
        }
    }
}
