package com.neusmart.common.dialog;

/**
 * Clicks on the left and right buttons of a two-button dialog.
 */
public interface OnNewClickListener {
    /**
     * Neither method says which dialog was clicked, so use one listener per dialog.
     */
    void onLeftClick();

    void onRightClick();
}
