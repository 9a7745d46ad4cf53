/*
 * Holds one vehicle record as a Data object inside a Result: two int ids plus plate, school
 * number, brand, model, VIN, gearbox, inspection and insurance fields, all kept as strings.
 */
package com.talsatix.dfssclub.result;

public class ResultGetVehicleByNum extends Result {

    /**
     * Null until setData is called; getData then returns the same instance that was stored.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so direct construction needs an outer instance (result.new Data());
     * every field is a plain value with a getter and setter and no checks.
     */
    public class Data {
        /**
         * Both ids default to 0 when never set, which a reader cannot tell apart from a real id of
         * 0.
         */
        private int vehicleId;
        private int drivingSchoolId;
        private String vehiclePlateNum;
        private String vehicleSchoolNum;
        private String vehicleBrand;
        private String vehicleModel;
        /**
         * The two date fields are kept as strings exactly as given; no parsing or format check
         * happens here, so callers must parse them themselves.
         */
        private String vehicleMadeDate;
        /**
         * Stored as given, without length or character checks.
         */
        private String vin;
        private String gearBoxType;
        private String annualInspectionDate;
        private String insuranceType;

        public int getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public int getDrivingSchoolId() {
            return drivingSchoolId;
        }

        public void setDrivingSchoolId(int drivingSchoolId) {
            this.drivingSchoolId = drivingSchoolId;
        }

        public String getVehiclePlateNum() {
            return vehiclePlateNum;
        }

        public void setVehiclePlateNum(String vehiclePlateNum) {
            this.vehiclePlateNum = vehiclePlateNum;
        }

        public String getVehicleSchoolNum() {
            return vehicleSchoolNum;
        }

        public void setVehicleSchoolNum(String vehicleSchoolNum) {
            this.vehicleSchoolNum = vehicleSchoolNum;
        }

        public String getVehicleBrand() {
            return vehicleBrand;
        }

        public void setVehicleBrand(String vehicleBrand) {
            this.vehicleBrand = vehicleBrand;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public void setVehicleModel(String vehicleModel) {
            this.vehicleModel = vehicleModel;
        }

        public String getVehicleMadeDate() {
            return vehicleMadeDate;
        }

        public void setVehicleMadeDate(String vehicleMadeDate) {
            this.vehicleMadeDate = vehicleMadeDate;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getGearBoxType() {
            return gearBoxType;
        }

        public void setGearBoxType(String gearBoxType) {
            this.gearBoxType = gearBoxType;
        }

        public String getAnnualInspectionDate() {
            return annualInspectionDate;
        }

        public void setAnnualInspectionDate(String annualInspectionDate) {
            this.annualInspectionDate = annualInspectionDate;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }
    }
}
