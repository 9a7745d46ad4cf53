/*
 * Holds two strings inside Data, idAvatarUrl and introductionOfPostIdAvatar, each null until
 * filled from outside since nothing here assigns them.
 */
package com.talsatix.dfssclub.result;

public class ResultStudentIdAvatar extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String idAvatarUrl;
        private String introductionOfPostIdAvatar;

        public String getIdAvatarUrl() {
            return idAvatarUrl;
        }

        public String getIntroductionOfPostIdAvatar() {
            return introductionOfPostIdAvatar;
        }
    }
}
