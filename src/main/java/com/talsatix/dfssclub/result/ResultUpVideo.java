package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultUpVideo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Files> files;

        public List<Files> getFiles() {
            return files;
        }

        public class Files {
            private String fileUploadId;

            public String getFileUploadId() {
                return fileUploadId;
            }
        }
    }
}
