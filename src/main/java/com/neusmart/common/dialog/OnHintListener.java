package com.neusmart.common.dialog;

/**
 * Called when the button of a hint dialog is pressed.
 */
public interface OnHintListener {
    /**
     * showHintDialog calls this only when it was given a non-null listener.
     */
    void onHint();
}
