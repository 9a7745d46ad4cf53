/*
 * Holds a login answer inside Data: a token string and the user's profile as a User.
 * ResultRegister reuses this shape by extending it.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.User;

public class ResultLogin extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String token;
        private User userProfile;

        public String getToken() {
            return token;
        }

        public User getUserProfile() {
            return userProfile;
        }
    }
}
