package com.talsatix.dfssclub.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.OrderCountRefreshEvent;
import com.talsatix.dfssclub.result.ResultOrderFetch;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The "全部" tab of MyOrderActivity: the user's orders, ten per page, the next page loading when
 * the list is scrolled to its end. The other tabs are this list filtered by getOrderStatus().
 */
public class MyOrderAllOrderFragment extends DataLoadFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final int TAKE_COUNT = 10;
    private List<ResultOrderFetch.Data.Items> orders = new ArrayList<>();
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View layoutNoData;
    private String takenId = "";
    private boolean isLoading;
    private boolean isLoadEnd;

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

    protected void onOrderClick(ResultOrderFetch.Data.Items order) {
    }

    @Override
    protected void init() {
        layoutNoData = findViewById(R.id.layout_no_data);
        ListView listView = findViewById(R.id.my_order_listview);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        isLoading = true;
        loadData(API.POST_ORDER_FETCH, true);
        // MyOrderActivity refreshes its tab badges on this event.
        EventBus.getDefault().post(new OrderCountRefreshEvent());
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_ORDER_FETCH:
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("status", getOrderStatus());
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        isLoading = false;
        if (result == null) return;
        switch (api) {
            case POST_ORDER_FETCH:
                ResultOrderFetch res = fromJson(result, ResultOrderFetch.class);
                if (!res.isSuccess()) {
                    showToast(res.getFriendlyMessage());
                    return;
                }
                List<ResultOrderFetch.Data.Items> items = res.getData().getItems();
                if (items == null) {
                    items = new ArrayList<>();
                }
                takenId = res.getData().getTakenId();
                isLoadEnd = items.size() < TAKE_COUNT;
                for (ResultOrderFetch.Data.Items item : items) {
                    orders.add(item);
                    rows.add(item.getMerchantName() + "\n" + item.getStatusTxt() + "  " + item.getCreated());
                }
                adapter.notifyDataSetChanged();
                layoutNoData.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onOrderClick(orders.get(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isLoading && !isLoadEnd && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoading = true;
            loadData(API.POST_ORDER_FETCH, false);
        }
    }
}
