/*
 * Callbacks for left, right and choose taps; right carries the repair details.
 */
package com.talsatix.dfssclub.dialog;

public interface OnRepairNewClickListener {
    void onLeftClick();
    void onRightClick(String repairType,String repairPlace,int repairTypeID);
    void onChooseClick();
}
