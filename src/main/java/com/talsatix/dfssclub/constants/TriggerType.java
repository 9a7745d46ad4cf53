/*
 * Declares one int constant, orderType, whose value is 1.
 */
package com.talsatix.dfssclub.constants;

public class TriggerType {

    public final static int orderType = 1;



}
