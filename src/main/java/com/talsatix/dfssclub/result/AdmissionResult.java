/*
 * Result reply whose inner Data holds an ArrayList of Admission items, which nothing in this class
 * assigns.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Admission;

import java.util.ArrayList;

public class AdmissionResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private ArrayList<Admission> items;

        public ArrayList<Admission> getItems() {
            return items;
        }
    }
}
