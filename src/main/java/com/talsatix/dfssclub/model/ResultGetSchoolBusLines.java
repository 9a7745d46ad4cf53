/*
 * Result reply whose data wraps an ArrayList of Lines; nothing in the class assigns data or the
 * list.
 */
package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.result.Result;

import java.util.ArrayList;

public class ResultGetSchoolBusLines extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private ArrayList<Lines> lines;

        public ArrayList<Lines> getLines() {
            return lines;
        }
    }
}
