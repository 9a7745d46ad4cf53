/*
 * Declares one int result code, RESULT_OK, with the value 1000.
 */
package com.talsatix.dfssclub.constants;

public class ResultCode {
    public static final int RESULT_OK = 1000;
}
