/*
 * Callbacks for yes, no, and a link identified by an int code.
 */
package com.talsatix.dfssclub.dialog;

public interface OnPPClickLister {
    void clickYes();
    void clickNo();
   void clickLink(int code);
}
