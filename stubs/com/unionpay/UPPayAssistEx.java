// Stand-in for UnionPay's UPPayAssistEx: the UnionPay payment plugin is not installed, so startPay answers PLUGIN_NOT_FOUND and nothing is paid.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.i("UPPayAssistEx", "no UnionPay plugin, order " + orderInfo + " (mode " + mode + ") not paid");
        return PLUGIN_NOT_FOUND;
    }
}
