/*
 * Immutable flag set once in the constructor, telling whether a new message exists.
 */
package com.talsatix.dfssclub.model;

public class ShowPostMsgEvent {
    private boolean hasNewMsg;

    public ShowPostMsgEvent(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }
}
