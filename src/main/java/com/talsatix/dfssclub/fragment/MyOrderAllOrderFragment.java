package com.talsatix.dfssclub.fragment;

import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.OrderCountRefreshEvent;
import com.talsatix.dfssclub.result.ResultOrderFetch;

import de.greenrobot.event.EventBus;

/**
 * The "全部" tab of MyOrderActivity: the user's orders, ten per page, the next page loading when
 * the list is scrolled to its end. The other tabs are this list filtered by getOrderStatus().
 */
public class MyOrderAllOrderFragment extends PagedListFragment<ResultOrderFetch.Order> {
    private View layoutNoData;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_order_list;
    }

    /**
     * Status sent with POST_ORDER_FETCH; empty for all orders.
     */
    protected String getOrderStatus() {
        return "";
    }

    @Override
    protected void init() {
        layoutNoData = findViewById(R.id.layout_no_data);
        initList(findViewById(R.id.my_order_listview));
        // MyOrderActivity refreshes its tab badges on this event.
        EventBus.getDefault().post(new OrderCountRefreshEvent());
    }

    @Override
    protected API getPageApi() {
        return API.POST_ORDER_FETCH;
    }

    @Override
    protected Class<ResultOrderFetch> getPageClass() {
        return ResultOrderFetch.class;
    }

    @Override
    protected void addPageParams(MParam param) {
        // This is added after takenId and takeCount, so each tab's request differs only by
        // "status".
        param.addParam("status", getOrderStatus());
    }

    @Override
    protected String rowText(ResultOrderFetch.Order order) {
        // For example, a merchant "A", a status "已付款" and a creation time give two lines: "A",
        // then "已付款  " followed by the time.
        return order.getMerchantName() + "\n" + order.getStatusTxt() + "  " + order.getCreated();
    }

    @Override
    protected void onPageShown() {
        // This is only set after a successful page. While the first page loads, or if it fails,
        // the no-data view keeps its layout visibility.
        layoutNoData.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
