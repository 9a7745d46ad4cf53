/*
 * Holds a student's name and a training price name inside Data, both strings that nothing here
 * assigns.
 */
package com.talsatix.dfssclub.result;

public class ResultStudentProfile extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String studentName;
        private String trainPriceName;

        public String getStudentName() {
            return studentName;
        }

        public String getTrainPriceName() {
            return trainPriceName;
        }
    }
}
