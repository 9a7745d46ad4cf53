/*
 * Carries course access settings in one Data object: a course token, category code, API address,
 * school id and a flag for filtering by that school id.
 */
package com.talsatix.dfssclub.result;

public class ResultLiveCheck extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class, so direct construction needs an outer instance.
     */
    public class Data {
        private String courseToken;
        private String courseCategoryCode;
        private String courseApiAddress;
        /**
         * The school id is a string here, not an int, so callers comparing it with int ids
         * elsewhere must convert it.
         */
        private String courseSchoolId;
        /**
         * Defaults to false when never set, which reads the same as an explicit false.
         */
        private boolean courseFilterBySchoolId;

        public String getCourseToken() {
            return courseToken;
        }

        public void setCourseToken(String courseToken) {
            this.courseToken = courseToken;
        }

        public String getCourseCategoryCode() {
            return courseCategoryCode;
        }

        public void setCourseCategoryCode(String courseCategoryCode) {
            this.courseCategoryCode = courseCategoryCode;
        }

        public String getCourseApiAddress() {
            return courseApiAddress;
        }

        public void setCourseApiAddress(String courseApiAddress) {
            this.courseApiAddress = courseApiAddress;
        }

        public String getCourseSchoolId() {
            return courseSchoolId;
        }

        public void setCourseSchoolId(String courseSchoolId) {
            this.courseSchoolId = courseSchoolId;
        }

        public boolean isCourseFilterBySchoolId() {
            return courseFilterBySchoolId;
        }

        public void setCourseFilterBySchoolId(boolean courseFilterBySchoolId) {
            this.courseFilterBySchoolId = courseFilterBySchoolId;
        }
    }
}
