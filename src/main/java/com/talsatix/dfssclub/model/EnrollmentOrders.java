/*
 * Holds a list of enrollment order records, nested as EnrollmentOrders, then Data, then a List of
 * EnrollmentHistory, on top of whatever Result carries. Each member is a field with a getter and
 * setter, and there is no computation, validation or shared state between objects. Data and
 * EnrollmentHistory are inner, non-static classes, so each instance must be created from an
 * instance of its enclosing class and keeps a hidden reference to it. Most fields are Strings or
 * boxed Booleans that stay null until set, while the primitive fields default to zero or false.
 */
package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.result.Result;

import java.io.Serializable;
import java.util.List;

/**
 * @功能：报名订单实体类
 */
public class EnrollmentOrders extends Result implements Serializable {

    /**
     * Null until setData is called, so getData() on a fresh object returns null and callers should
     * check it before walking into the list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * As an inner class, a Data has to be built as orders.new Data() from an existing
     * EnrollmentOrders, and Java serialization of a Data also writes that enclosing object through
     * its hidden reference.
     */
    public class Data implements Serializable{

        /**
         * Stays null until set. The setter keeps the caller's list object rather than a copy, so
         * later changes to that list, or to the one returned by the getter, show up here. An empty
         * list and a null list are separate states that callers must each handle.
         */
        private List<EnrollmentHistory> enrollmentHistorys;

        public List<EnrollmentHistory> getEnrollmentHistorys() {
            return enrollmentHistorys;
        }

        public void setEnrollmentHistorys(List<EnrollmentHistory> enrollmentHistorys) {
            this.enrollmentHistorys = enrollmentHistorys;
        }

        /**
         * One enrollment order per instance. It is an inner class of Data, so it needs a Data to
         * be created (data.new EnrollmentHistory()). It does not override equals or hashCode, so
         * two records with the same orderId are still different objects to List.contains or a
         * HashSet.
         */
        public class EnrollmentHistory implements Serializable{

            private String signatureImg;//签名地址
            /**
             * These needUpdate flags are boxed Booleans, so each has three states: true, false,
             * and null when never set. Unboxing a null one in a condition such as if
             * (h.getNeedUpdateAvatarImg()) throws NullPointerException, while
             * Boolean.TRUE.equals(h.getNeedUpdateAvatarImg()) reads null as false.
             */
            private Boolean needUpdateAvatarImg;//是否需要修改头像
            private Boolean needUpdateIdFrontImg;//是否需要修改身份证正面照
            private Boolean needUpdateIdBackImg;//是否需要修改身份证反面照
            private Boolean needUpdateResidencePermitFrontImg;//是否需要修改居住证正面照
            private Boolean needUpdateResidencePermitBackImg;//是否需要修改居住证反面照
            private Boolean needUpdateMotorbikeLicenseImg;//是否需要修改摩托车驾驶证照片
            private Boolean needUpdateMotorbikeViceLicenseImg;//是否需要修改摩托车从驾驶证照片

            public String getSignatureImg() {
                return signatureImg;
            }

            public void setSignatureImg(String signatureImg) {
                this.signatureImg = signatureImg;
            }

            public Boolean getNeedUpdateAvatarImg() {
                return needUpdateAvatarImg;
            }

            public void setNeedUpdateAvatarImg(Boolean needUpdateAvatarImg) {
                this.needUpdateAvatarImg = needUpdateAvatarImg;
            }

            public Boolean getNeedUpdateIdFrontImg() {
                return needUpdateIdFrontImg;
            }

            public void setNeedUpdateIdFrontImg(Boolean needUpdateIdFrontImg) {
                this.needUpdateIdFrontImg = needUpdateIdFrontImg;
            }

            public Boolean getNeedUpdateIdBackImg() {
                return needUpdateIdBackImg;
            }

            public void setNeedUpdateIdBackImg(Boolean needUpdateIdBackImg) {
                this.needUpdateIdBackImg = needUpdateIdBackImg;
            }

            public Boolean getNeedUpdateResidencePermitFrontImg() {
                return needUpdateResidencePermitFrontImg;
            }

            public void setNeedUpdateResidencePermitFrontImg(Boolean needUpdateResidencePermitFrontImg) {
                this.needUpdateResidencePermitFrontImg = needUpdateResidencePermitFrontImg;
            }

            public Boolean getNeedUpdateResidencePermitBackImg() {
                return needUpdateResidencePermitBackImg;
            }

            public void setNeedUpdateResidencePermitBackImg(Boolean needUpdateResidencePermitBackImg) {
                this.needUpdateResidencePermitBackImg = needUpdateResidencePermitBackImg;
            }

            public Boolean getNeedUpdateMotorbikeLicenseImg() {
                return needUpdateMotorbikeLicenseImg;
            }

            public void setNeedUpdateMotorbikeLicenseImg(Boolean needUpdateMotorbikeLicenseImg) {
                this.needUpdateMotorbikeLicenseImg = needUpdateMotorbikeLicenseImg;
            }

            public Boolean getNeedUpdateMotorbikeViceLicenseImg() {
                return needUpdateMotorbikeViceLicenseImg;
            }

            public void setNeedUpdateMotorbikeViceLicenseImg(Boolean needUpdateMotorbikeViceLicenseImg) {
                this.needUpdateMotorbikeViceLicenseImg = needUpdateMotorbikeViceLicenseImg;
            }

            /**
             * Unlike the price fields below, which are Strings, these two are primitive floats.
             * They read 0.0 when never set, so an absent value cannot be told apart from a real
             * zero.
             */
            private float  paymentPoint; //使用点卷
            private float  paymentPointEqualMoeny;  //点卷等额钱数
            public float getPaymentPoint() {
                return paymentPoint;
            }

            public void setPaymentPoint(float paymentPoint) {
                this.paymentPoint = paymentPoint;
            }

            /**
             * Nothing here derives this value from paymentPoint. Both are stored as given, so
             * keeping them consistent is up to whoever sets them.
             */
            public float getPaymentPointEqualMoeny() {
                return paymentPointEqualMoeny;
            }

            public void setPaymentPointEqualMoeny(float paymentPointEqualMoeny) {
                this.paymentPointEqualMoeny = paymentPointEqualMoeny;
            }

            /**
             * Every String field in this block is null until its setter runs. Several come in ID
             * and name pairs (trainingTime and trainingTimeId, finishTime and finishTimeId,
             * applicationType and applicationTypeId, cerTypeID and cerTypeName, busLineID and
             * busLineName, trainPriceID and trainPriceName) that are set independently, so nothing
             * stops one half from being changed without the other.
             */
            private String admissionAreaName;//报名区域
            private String admissionDepartmentName;//报名部门
            private String trainingTime;//学车周期（班型）
            private String trainingTimeId;
            private String finishTime;//毕业时间（周期）
            private String finishTimeId;
            private String motorbikeLicenseImg;//摩托车驾驶证照片
            private String motorbikeViceLicenseImg;//摩托车从驾驶证照片
            /**
             * An int rather than a boolean. It defaults to 0 and the class accepts any int value,
             * so code testing it should compare against the specific values it expects rather than
             * assume only two.
             */
            private int isMotorbike;//是否摩托车
            private String idFrontImg;//身份证正面照
            private String idBackImg;//身份证反面照
            private Boolean needUploadIdInfo;//是否需要上传身份证信息
            private String residencePermitFrontImg;//居住证正面
            private String residencePermitBackImg;//居住证反面
            private String comeFromInfo;//来源详情
            private String avatarImg;//头像
            private String comeFrom;//来源
            /**
             * Primitive int, so 0 comes back both when it was set to 0 and when it was never set.
             */
            private int enrollmentTemplate;//报名模板
            private String expireTime;//过期时间
            private String enrollmentId;//报名ID
            private String orderId;//订单号
            /**
             * The only numeric ID in the record. enrollmentId, orderId and the other IDs are
             * Strings, so comparing this with any of them needs an explicit conversion.
             */
            private int drivingSchoolId;//驾校ID
            private String name;//姓名
            private String phoneNum;//电话
            private String applicationType;//申请人身份
            private String applicationTypeId;
            private String referrerName;//推荐人姓名
            private String referrerMobile;//推荐人手机
            /**
             * Held as text, like originalPrice, realPrice and jdBaiTiaoRealPrice. Arithmetic needs
             * parsing first: Float.parseFloat(null) throws NullPointerException, and a non-numeric
             * string throws NumberFormatException.
             */
            private String paymentAmount;//支付金额
            private String nativeID;//户籍地址
            private String nativeNamedt;//户籍地址详情
            private String cerTypeID;//证件类型
            private String cerTypeName;//证件类型名字
            private String cerNumber;//证件号码
            private String cerAddress;//联系地址
            private String payTypeTxt;
            private String busLineID;//公交线路
            private String busLineName;//公交线路名字
            private String trainPriceID;//价格表ID
            private String trainPriceName;//价格表中文名
            private String originalPrice;
            private String preferentialType;
            private String realPrice;
            private String statusTxt;//状态文本
            private String payMethodTxt;//支付方式文本
            /**
             * status and statusTxt are separate fields, so setting one does not change the other.
             * status defaults to 0 when absent.
             */
            private int status;//状态

            private String employeeName;//员工
            /**
             * Kept as a String, so no date format is enforced. Sorting by it compares characters,
             * which matches time order only when every value uses the same fixed-width format.
             */
            private String created;//日期

            private String jdBaiTiaoRealPrice;//京东白条实际价格

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            /**
             * Separate from realPrice. Neither is computed from the other, so each must be filled
             * in on its own.
             */
            public String getJdBaiTiaoRealPrice() {
                return jdBaiTiaoRealPrice;
            }

            public void setJdBaiTiaoRealPrice(String jdBaiTiaoRealPrice) {
                this.jdBaiTiaoRealPrice = jdBaiTiaoRealPrice;
            }
            
            private boolean canCancelOrder;

            public boolean isCanCancelOrder() {
                return canCancelOrder;
            }

            public void setCanCancelOrder(boolean canCancelOrder) {
            }

            /**
             * Plain text, like created. Nothing here compares it with the current time, so whether
             * an order has expired has to be worked out by the caller.
             */
            public String getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            /**
             * The residence-permit and ID image fields hold whatever string is set, and nothing
             * links them to the needUpdate flags above. A flag can be true while its image is
             * null.
             */
            public String getResidencePermitFrontImg() {
                return residencePermitFrontImg;
            }

            public void setResidencePermitFrontImg(String residencePermitFrontImg) {
                this.residencePermitFrontImg = residencePermitFrontImg;
            }

            public String getResidencePermitBackImg() {
                return residencePermitBackImg;
            }

            public void setResidencePermitBackImg(String residencePermitBackImg) {
                this.residencePermitBackImg = residencePermitBackImg;
            }

            public String getComeFrom() {
                return comeFrom;
            }

            public void setComeFrom(String comeFrom) {
                this.comeFrom = comeFrom;
            }

            public String getComeFromInfo() {
                return comeFromInfo;
            }

            public void setComeFromInfo(String comeFromInfo) {
                this.comeFromInfo = comeFromInfo;
            }

            public String getAvatarImg() {
                return avatarImg;
            }

            public void setAvatarImg(String avatarImg) {
                this.avatarImg = avatarImg;
            }

            public String getIdFrontImg() {
                return idFrontImg;
            }

            public void setIdFrontImg(String idFrontImg) {
                this.idFrontImg = idFrontImg;
            }

            public String getIdBackImg() {
                return idBackImg;
            }

            public void setIdBackImg(String idBackImg) {
                this.idBackImg = idBackImg;
            }

            public String getPayTypeTxt() {
                return payTypeTxt;
            }

            public void setPayTypeTxt(String payTypeTxt) {
                this.payTypeTxt = payTypeTxt;
            }

            public String getAdmissionDepartmentName() {
                return admissionDepartmentName;
            }

            public void setAdmissionDepartmentName(String admissionDepartmentName) {
                this.admissionDepartmentName = admissionDepartmentName;
            }

            public String getReferrerMobile() {
                return referrerMobile;
            }

            public void setReferrerMobile(String referrerMobile) {
                this.referrerMobile = referrerMobile;
            }

            /**
             * enrollmentId and orderId are two independent Strings. Neither is derived from the
             * other, and both are null on a record that was never filled.
             */
            public String getEnrollmentId() {
                return enrollmentId;
            }

            public void setEnrollmentId(String enrollmentId) {
                this.enrollmentId = enrollmentId;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            /**
             * Returns 0 when never set, which cannot be told apart from a real ID of 0.
             */
            public int getDrivingSchoolId() {
                return drivingSchoolId;
            }

            public void setDrivingSchoolId(int drivingSchoolId) {
                this.drivingSchoolId = drivingSchoolId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }

            public String getNativeID() {
                return nativeID;
            }

            public void setNativeID(String nativeID) {
                this.nativeID = nativeID;
            }

            public String getNativeNamedt() {
                return nativeNamedt;
            }

            public void setNativeNamedt(String nativeNamedt) {
                this.nativeNamedt = nativeNamedt;
            }

            public String getCerTypeID() {
                return cerTypeID;
            }

            public void setCerTypeID(String cerTypeID) {
                this.cerTypeID = cerTypeID;
            }

            public String getCerTypeName() {
                return cerTypeName;
            }

            public void setCerTypeName(String cerTypeName) {
                this.cerTypeName = cerTypeName;
            }

            public String getCerNumber() {
                return cerNumber;
            }

            public void setCerNumber(String cerNumber) {
                this.cerNumber = cerNumber;
            }

            public String getCerAddress() {
                return cerAddress;
            }

            public void setCerAddress(String cerAddress) {
                this.cerAddress = cerAddress;
            }

            public String getBusLineID() {
                return busLineID;
            }

            public void setBusLineID(String busLineID) {
                this.busLineID = busLineID;
            }

            public String getBusLineName() {
                return busLineName;
            }

            public void setBusLineName(String busLineName) {
                this.busLineName = busLineName;
            }

            public String getTrainPriceID() {
                return trainPriceID;
            }

            public void setTrainPriceID(String trainPriceID) {
                this.trainPriceID = trainPriceID;
            }

            public String getTrainPriceName() {
                return trainPriceName;
            }

            public void setTrainPriceName(String trainPriceName) {
                this.trainPriceName = trainPriceName;
            }

            /**
             * originalPrice, preferentialType and realPrice are stored separately. No discount is
             * applied here, so realPrice is whatever was set and is not computed from
             * originalPrice.
             */
            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getPreferentialType() {
                return preferentialType;
            }

            public void setPreferentialType(String preferentialType) {
                this.preferentialType = preferentialType;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }

            public String getStatusTxt() {
                return statusTxt;
            }

            public void setStatusTxt(String statusTxt) {
                this.statusTxt = statusTxt;
            }

            public String getPayMethodTxt() {
                return payMethodTxt;
            }

            public void setPayMethodTxt(String payMethodTxt) {
                this.payMethodTxt = payMethodTxt;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getApplicationType() {
                return applicationType;
            }

            public void setApplicationType(String applicationType) {
                this.applicationType = applicationType;
            }

            public String getReferrerName() {
                return referrerName;
            }

            public void setReferrerName(String referrerName) {
                this.referrerName = referrerName;
            }

            public String getApplicationTypeId() {
                return applicationTypeId;
            }

            public void setApplicationTypeId(String applicationTypeId) {
                this.applicationTypeId = applicationTypeId;
            }

            /**
             * Returns the raw text. Compare it with realPrice only after parsing both, since
             * String.equals treats "100" and "100.00" as different.
             */
            public String getPaymentAmount() {
                return paymentAmount;
            }

            public void setPaymentAmount(String paymentAmount) {
                this.paymentAmount = paymentAmount;
            }

            public int getEnrollmentTemplate() {
                return enrollmentTemplate;
            }

            public void setEnrollmentTemplate(int enrollmentTemplate) {
                this.enrollmentTemplate = enrollmentTemplate;
            }

            public int getIsMotorbike() {
                return isMotorbike;
            }

            public void setIsMotorbike(int isMotorbike) {
                this.isMotorbike = isMotorbike;
            }

            public String getMotorbikeLicenseImg() {
                return motorbikeLicenseImg;
            }

            public void setMotorbikeLicenseImg(String motorbikeLicenseImg) {
                this.motorbikeLicenseImg = motorbikeLicenseImg;
            }

            public String getMotorbikeViceLicenseImg() {
                return motorbikeViceLicenseImg;
            }

            public void setMotorbikeViceLicenseImg(String motorbikeViceLicenseImg) {
                this.motorbikeViceLicenseImg = motorbikeViceLicenseImg;
            }

            /**
             * May return null, like the needUpdate getters, so unbox it with the same care.
             */
            public Boolean getNeedUploadIdInfo() {
                return needUploadIdInfo;
            }

            public void setNeedUploadIdInfo(Boolean needUploadIdInfo) {
                this.needUploadIdInfo = needUploadIdInfo;
            }

            public String getTrainingTimeId() {
                return trainingTimeId;
            }

            public void setTrainingTimeId(String trainingTimeId) {
                this.trainingTimeId = trainingTimeId;
            }

            public String getFinishTimeId() {
                return finishTimeId;
            }

            public void setFinishTimeId(String finishTimeId) {
                this.finishTimeId = finishTimeId;
            }

            public String getTrainingTime() {
                return trainingTime;
            }

            public void setTrainingTime(String trainingTime) {
                this.trainingTime = trainingTime;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            /**
             * Null until set. Like the other name fields in this record, it is stored as given and
             * is never looked up from an ID.
             */
            public String getAdmissionAreaName() {
                return admissionAreaName;
            }

            public void setAdmissionAreaName(String admissionAreaName) {
                this.admissionAreaName = admissionAreaName;
            }
        }
    }
}
