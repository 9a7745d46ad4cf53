/*
 * Holds a single code string, readable only through getCode.
 */
package com.talsatix.dfssclub.model;

public class Emoji {
    private String code;

    public String getCode() {
        return code;
    }
}
