/*
 * Callbacks for the bus-line dialog: cancel, confirm and choosing a line.
 */
package com.talsatix.dfssclub.dialog;

public interface OnBusLineClickLister {
    void clickCancel();
    void clickOk();
    void clickBusLine();
}
