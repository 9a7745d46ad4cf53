// Stand-in for the iFlytek MSC RecognizerResult: recognised text (the stand-in recognizer produces none).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
