/*
 * An int value with a name, both getter-only.
 */
package com.talsatix.dfssclub.model;

public class ConfigOption {
    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
