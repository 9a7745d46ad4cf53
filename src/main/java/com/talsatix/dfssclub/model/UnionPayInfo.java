/*
 * Read-only pair of strings tn and mode, never assigned within the class.
 */
package com.talsatix.dfssclub.model;

public class UnionPayInfo {
    private String tn;
    private String mode;

    public String getTn() {
        return tn;
    }

    public String getMode() {
        return mode;
    }
}
