package com.talsatix.dfssclub.fragment;

/**
 * The "待评价" tab of MyOrderActivity.
 */
public class MyOrderNoEvaluateFragment extends MyOrderAllOrderFragment {

    @Override
    protected String getOrderStatus() {
        // Sent as "status", so this tab lists only these orders.
        return "PendingEvaluation";
    }
}
