/*
 * Describes a response type that extends Result and adds one data object holding the option lists
 * for an enrollment form: application types, plain-string source options, and lists of
 * NativeNamedt, CerType, FinishTime and TrainTime. The class only stores these values; every
 * getter hands back the stored list itself, not a copy.
 */
package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.result.Result;

import java.util.ArrayList;

public class EnrollmentMiscOptions extends Result {

    /**
     * Null until setData runs, so callers must check it before reading any option list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing EnrollmentMiscOptions and
     * must be created as outer.new Data().
     */
    public class Data {

        private ArrayList<EnrollmentApplicationTypeOptions> enrollmentApplicationTypeOptions;
        /**
         * Each option here is a bare string with no separate id, unlike the application type
         * options.
         */
        private ArrayList<String> comeFromOptions;
        private ArrayList<NativeNamedt> nativeNamedts;
        private ArrayList<CerType> cerTypes;
        private ArrayList<FinishTime> finishTimeList;
        private ArrayList<TrainTime> trainTimeList;

        /**
         * Returns the stored list itself, so any list a caller adds to or removes from changes
         * this object's state. The result is null if the list was never set.
         */
        public ArrayList<FinishTime> getFinishTimeList() {
            return finishTimeList;
        }

        public void setFinishTimeList(ArrayList<FinishTime> finishTimeList) {
            this.finishTimeList = finishTimeList;
        }

        public ArrayList<TrainTime> getTrainTimeList() {
            return trainTimeList;
        }

        public void setTrainTimeList(ArrayList<TrainTime> trainTimeList) {
            this.trainTimeList = trainTimeList;
        }

        public ArrayList<EnrollmentApplicationTypeOptions> getEnrollmentApplicationTypeOptions() {
            return enrollmentApplicationTypeOptions;
        }

        /**
         * Keeps the caller's list instance instead of copying it, so later edits to that list show
         * through this object.
         */
        public void setEnrollmentApplicationTypeOptions(ArrayList<EnrollmentApplicationTypeOptions> enrollmentApplicationTypeOptions) {
            this.enrollmentApplicationTypeOptions = enrollmentApplicationTypeOptions;
        }

        public ArrayList<String> getComeFromOptions() {
            return comeFromOptions;
        }

        public void setComeFromOptions(ArrayList<String> comeFromOptions) {
            this.comeFromOptions = comeFromOptions;
        }

        public ArrayList<NativeNamedt> getNativeNamedts() {
            return nativeNamedts;
        }

        public void setNativeNamedts(ArrayList<NativeNamedt> nativeNamedts) {
            this.nativeNamedts = nativeNamedts;
        }

        public ArrayList<CerType> getCerTypes() {
            return cerTypes;
        }

        public void setCerTypes(ArrayList<CerType> cerTypes) {
            this.cerTypes = cerTypes;
        }
    }
}
