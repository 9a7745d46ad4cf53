/*
 * data is an untyped Object, so callers must cast or inspect it; the only logic compares the
 * inherited status with one ResponseCode entry.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.constants.ResponseCode;

public class ResultCarApptCheck extends Result {
    private Object data;

    public Object getData() {
        return data;
    }

    /**
     * True exactly when getStatus equals the value of ResponseCode.ERROR_100000; any other status
     * gives false.
     */
    public boolean isNotPostRelatedInfo() {
        return getStatus() == ResponseCode.ERROR_100000.getValue();
    }
}
