// Stand-in for Alipay's PayTask: no Alipay client or server is reached, so every order comes back unpaid (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class PayTask {
    /** Set only by tests; app code never sets it. */
    private static String testResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Returns at once, unlike Alipay's, which blocks until the user finishes.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        String memo;
        if (testResultStatus != null) {
            status = testResultStatus;
            memo = "test answer";
        } else if (TextUtils.isEmpty(orderInfo)) {
            status = "4000";
            memo = "订单信息为空";
        } else {
            status = "6001";
            memo = "未安装支付宝，用户中途取消";
        }
        Log.i("PayTask", activity.getClass().getSimpleName() + " order not paid here, status " + status);
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
