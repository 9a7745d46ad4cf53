/*
 * Callbacks for the news dialog: previous item, confirm, next item.
 */
package com.talsatix.dfssclub.dialog;

public interface OnNewsClickLister {
    void clickLast();
    void determine();
    void clickNest();
}
