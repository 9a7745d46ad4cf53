package com.talsatix.dfssclub.fragment;

/**
 * The "待消费" tab of MyOrderActivity.
 */
public class MyOrderNoConsumeFragment extends MyOrderAllOrderFragment {

    @Override
    protected String getOrderStatus() {
        // Sent as "status", so this tab lists only these orders.
        return "PendingConsumption";
    }
}
