/*
 * Narrows the order list to pending payment and replaces the row tap. The tap sends the order's id
 * with "pay" set to 1 to OnlinePayAllActivity.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;

import com.talsatix.dfssclub.activity.OnlinePayAllActivity;
import com.talsatix.dfssclub.result.ResultOrderFetch;

/**
 * The "待付款" tab of MyOrderActivity: tapping an order opens its payment.
 */
public class MyOrderNoPayFragment extends MyOrderAllOrderFragment {

    @Override
    protected String getOrderStatus() {
        return "PendingPayment";
    }

    @Override
    protected void onEntryClick(ResultOrderFetch.Order order) {
        Bundle bundle = new Bundle();
        bundle.putInt("pay", 1);
        bundle.putString("orderId", order.getOrderId());
        switchActivity(OnlinePayAllActivity.class, bundle);
    }
}
