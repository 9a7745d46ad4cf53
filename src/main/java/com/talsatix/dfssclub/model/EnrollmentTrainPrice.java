/*
 * Carries a list of training-price options plus two settings, an enrollmentTemplate number and a
 * needFaceAiIdCheck flag, nested as EnrollmentTrainPrice, then Data, then a List of TrainPrice, on
 * top of Result. It holds data only, with getters and setters and no logic, and each TrainPrice
 * entry keeps its prices, IDs and names as Strings. Data and TrainPrice are inner classes, so each
 * must be created from an instance of its enclosing class.
 */
package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.result.Result;

import java.io.Serializable;
import java.util.List;

/**
 * @功能：班型价格
 */
public class EnrollmentTrainPrice extends Result implements Serializable {
    /**
     * Null until setData runs, so getData() returns null on an object that was never filled.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * As an inner class it is built as outer.new Data(). It keeps a hidden reference to that
     * EnrollmentTrainPrice, which Java serialization writes along with it.
     */
    public class Data implements Serializable{
        /**
         * Null until set, and the setter keeps the caller's list rather than copying it. Entries
         * stay in the order they were given, because nothing here sorts or removes duplicates.
         */
        private List<TrainPrice> trainPrices;
        /**
         * This int and the boolean below default to 0 and false, so a value that was never set
         * reads the same as an explicit 0 or false.
         */
        private int enrollmentTemplate;
        private boolean needFaceAiIdCheck;//是否需要Ai认证

        public boolean isNeedFaceAiIdCheck() {
            return needFaceAiIdCheck;
        }

        public void setNeedFaceAiIdCheck(boolean needFaceAiIdCheck) {
            this.needFaceAiIdCheck = needFaceAiIdCheck;
        }

        public int getEnrollmentTemplate() {
            return enrollmentTemplate;
        }

        public void setEnrollmentTemplate(int enrollmentTemplate) {
            this.enrollmentTemplate = enrollmentTemplate;
        }

        public List<TrainPrice> getTrainPrices() {
            return trainPrices;
        }

        public void setTrainPrices(List<TrainPrice> trainPrices) {
            this.trainPrices = trainPrices;
        }

        /**
         * An inner class of Data, so a Data instance is needed to create one. It has no equals or
         * hashCode override, so entries compare by identity.
         */
        public class TrainPrice implements Serializable{
            /**
             * All IDs here are Strings and null until set. The ID and name pairs for lesson type,
             * car type and reg nature are set independently of each other.
             */
            private String fchrTrainPriceID;
            private String fchrLessonTypeID;
            private String fchrLessonTypeName;
            private String fchrCarTypeID;
            private String fchrCarTypeName;

            /**
             * The prices are text: fchrPreferentialAmount, flotRealPrice, flotPrice, grouponPrice
             * and jdBaiTiaoRealPrice. Nothing computes flotRealPrice from flotPrice and the
             * preferential amount. For arithmetic, parse each one, and expect
             * Float.parseFloat(null) to throw NullPointerException.
             */
            private String fchrPreferentialAmount;
            private String flotRealPrice;
            private String flotPrice;
            private String fchrTrainPriceName;
            private String fchrPerDriveTypeName;
            private String jdBaiTiaoRealPrice;//京东白条实际价格
            /**
             * An int rather than a boolean. It defaults to 0, and the class accepts any int.
             */
            private int isMotorbike;
            private String fchrRegNatureID;
            private String fchrRegNatureName;
            private String fchrBrief;
            private String fchrDescription;
            private String fchrCarTypePhotoPath;
            private String vodVideoId;//宣传视频
            private String grouponPrice;
            /**
             * Stored as given. Nothing here checks that the value is a well-formed URL.
             */
            private String contractTemplateUrl;//合同模板地址
            public String getContractTemplateUrl() {
                return contractTemplateUrl;
            }

            public void setContractTemplateUrl(String contractTemplateUrl) {
                this.contractTemplateUrl = contractTemplateUrl;
            }

            public String getGrouponPrice() {
                return grouponPrice;
            }

            public void setGrouponPrice(String grouponPrice) {
                this.grouponPrice = grouponPrice;
            }

            public int getIsMotorbike() {
                return isMotorbike;
            }

            public void setIsMotorbike(int isMotorbike) {
                this.isMotorbike = isMotorbike;
            }

            public String getJdBaiTiaoRealPrice() {
                return jdBaiTiaoRealPrice;
            }

            public void setJdBaiTiaoRealPrice(String jdBaiTiaoRealPrice) {
                this.jdBaiTiaoRealPrice = jdBaiTiaoRealPrice;
            }

            public String getVodVideoId() {
                return vodVideoId;
            }

            public void setVodVideoId(String vodVideoId) {
                this.vodVideoId = vodVideoId;
            }

            public String getFchrTrainPriceID() {
                return fchrTrainPriceID;
            }

            public void setFchrTrainPriceID(String fchrTrainPriceID) {
                this.fchrTrainPriceID = fchrTrainPriceID;
            }

            public String getFchrLessonTypeID() {
                return fchrLessonTypeID;
            }

            public void setFchrLessonTypeID(String fchrLessonTypeID) {
                this.fchrLessonTypeID = fchrLessonTypeID;
            }

            public String getFchrLessonTypeName() {
                return fchrLessonTypeName;
            }

            public void setFchrLessonTypeName(String fchrLessonTypeName) {
                this.fchrLessonTypeName = fchrLessonTypeName;
            }

            public String getFchrCarTypeID() {
                return fchrCarTypeID;
            }

            public void setFchrCarTypeID(String fchrCarTypeID) {
                this.fchrCarTypeID = fchrCarTypeID;
            }

            public String getFchrCarTypeName() {
                return fchrCarTypeName;
            }

            public void setFchrCarTypeName(String fchrCarTypeName) {
                this.fchrCarTypeName = fchrCarTypeName;
            }

            /**
             * Despite the flot prefix this returns a String, so compare prices numerically only
             * after parsing them, since "99" and "99.0" differ under equals.
             */
            public String getFlotPrice() {
                return flotPrice;
            }

            public void setFlotPrice(String flotPrice) {
                this.flotPrice = flotPrice;
            }

            public String getFchrTrainPriceName() {
                return fchrTrainPriceName;
            }

            public void setFchrTrainPriceName(String fchrTrainPriceName) {
                this.fchrTrainPriceName = fchrTrainPriceName;
            }

            public String getFchrPreferentialAmount() {
                return fchrPreferentialAmount;
            }

            public void setFchrPreferentialAmount(String fchrPreferentialAmount) {
                this.fchrPreferentialAmount = fchrPreferentialAmount;
            }

            public String getFlotRealPrice() {
                return flotRealPrice;
            }

            public void setFlotRealPrice(String flotRealPrice) {
                this.flotRealPrice = flotRealPrice;
            }

            public String getFchrPerDriveTypeName() {
                return fchrPerDriveTypeName;
            }

            public void setFchrPerDriveTypeName(String fchrPerDriveTypeName) {
                this.fchrPerDriveTypeName = fchrPerDriveTypeName;
            }

            public String getFchrRegNatureID() {
                return fchrRegNatureID;
            }

            public void setFchrRegNatureID(String fchrRegNatureID) {
                this.fchrRegNatureID = fchrRegNatureID;
            }

            public String getFchrRegNatureName() {
                return fchrRegNatureName;
            }

            public void setFchrRegNatureName(String fchrRegNatureName) {
                this.fchrRegNatureName = fchrRegNatureName;
            }

            public String getFchrBrief() {
                return fchrBrief;
            }

            public void setFchrBrief(String fchrBrief) {
                this.fchrBrief = fchrBrief;
            }

            public String getFchrDescription() {
                return fchrDescription;
            }

            public void setFchrDescription(String fchrDescription) {
                this.fchrDescription = fchrDescription;
            }

            public String getFchrCarTypePhotoPath() {
                return fchrCarTypePhotoPath;
            }

            public void setFchrCarTypePhotoPath(String fchrCarTypePhotoPath) {
                this.fchrCarTypePhotoPath = fchrCarTypePhotoPath;
            }
        }
    }
}
