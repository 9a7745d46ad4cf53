/*
 * Wraps a single captchaCode string in Data; the class neither builds nor checks the code, it only
 * exposes it.
 */
package com.talsatix.dfssclub.result;

public class ResultCaptchaGen extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String captchaCode;

        public String getCaptchaCode() {
            return captchaCode;
        }
    }
}
