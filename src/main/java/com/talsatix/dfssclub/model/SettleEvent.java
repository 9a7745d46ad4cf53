/*
 * Read-only int role with no setter; it defaults to 0 when never assigned.
 */
package com.talsatix.dfssclub.model;

public class SettleEvent {
    private int settleRole;

    public int getSettleRole() {
        return settleRole;
    }
}
