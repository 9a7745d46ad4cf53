/*
 * Holds no data; only its class distinguishes it from other types.
 */
package com.talsatix.dfssclub.model;

public class RefreshEvalutingMsgEvent {
}
