package com.talsatix.dfssclub.result;

public class ResultUploadSignature extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private int contractId;
        private String contractUrl;

        public int getContractId() {
            return contractId;
        }

        public String getContractUrl() {
            return contractUrl;
        }
    }
}
