/*
 * Describes the files in an upload answer: each Files entry pairs a fileUploadId with two URL
 * strings, url and uploadUrl.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetUploadNotify extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Files> files;

        public List<Files> getFiles() {
            return files;
        }

        /**
         * Files is nested two levels deep and non-static, so an instance needs an enclosing Data,
         * which in turn needs an enclosing result.
         */
        public class Files {
            private String fileUploadId;
            private String url;
            private String uploadUrl;

            public String getFileUploadId() {
                return fileUploadId;
            }

            public String getUrl() {
                return url;
            }

            public String getUploadUrl() {
                return uploadUrl;
            }
        }
    }
}
