package com.neusmart.common.view.alertview;

/**
 * A choice in an AlertView: o is the AlertView, position the index of the button (destructive
 * buttons first, then the others), or -1 for cancel.
 */
public interface OnItemClickListener {
    /**
     * Example: 2 destructive buttons and 1 other give positions 0, 1, then 2.
     */
    void onItemClick(Object o, int position);
}
