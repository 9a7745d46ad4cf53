/*
 * Immutable boolean set in the constructor, reporting whether a new message is present.
 */
package com.talsatix.dfssclub.model;

public class TreasureNewMsgEvent {
    private boolean hasNewMsg;

    public TreasureNewMsgEvent(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }
}
