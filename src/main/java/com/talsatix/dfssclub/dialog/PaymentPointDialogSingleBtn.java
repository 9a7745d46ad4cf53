package com.talsatix.dfssclub.dialog;

import android.content.Context;

/**
 * 积分说明等单按钮提示框: the single-button dialog under the name its callers use.
 */
public class PaymentPointDialogSingleBtn extends CustomAlertDialogSingleBtn {

    /**
     * Adds nothing to CustomAlertDialogSingleBtn; behaviour is the same.
     */
    public PaymentPointDialogSingleBtn(Context context) {
        super(context);
    }
}
