/*
 * Holds a student name, a training price name and a QR code string inside one Data object of the
 * Result.
 */
package com.talsatix.dfssclub.result;

public class ResultLearningQrCode extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class; all three fields stay null until set.
     */
    public class Data {
        private String studentName;
        private String trainPriceName;
        /**
         * Kept as a plain string exactly as received; nothing here encodes, decodes or checks it.
         */
        private String qrCode;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getTrainPriceName() {
            return trainPriceName;
        }

        public void setTrainPriceName(String trainPriceName) {
            this.trainPriceName = trainPriceName;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }
}
