/*
 * Shows a merchant's rental goods as a list that grows one page at a time. init asks for the first
 * page, initParams puts the cursor, page size, merchant and driving school into each
 * POST_GOODS_LIST request, and disposeResult appends the items and moves the cursor. onScroll asks
 * for the next page once the last row is visible, and the loading and hasMore flags allow one
 * request at a time and stop paging after the final page.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.adapter.CarTenancyAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.TenancyInfo;
import com.talsatix.dfssclub.result.ResultTenancyList;

/**
 * 汽车租赁: the rental goods of the merchant "merchantId", from POST_GOODS_LIST, loaded page by page as
 * the list is scrolled to its end. A row opens PurchasePriceMatchActivity for merchant order type 1
 * and PurchaseDetailActivity otherwise.
 */
public class CarTenancyActivity extends SimpleListActivity<TenancyInfo> implements AbsListView.OnScrollListener {
    private int merchantId;
    private CarTenancyAdapter tenancies;
    /**
     * Paging cursor, empty before the first answer, so an empty value means the first page is
     * being asked for.
     */
    private String takenId = "";
    /**
     * loading is true from a request until its answer; hasMore becomes false after a short page
     * and then stays false.
     */
    private boolean loading, hasMore = true;

    @Override
    protected void init() {
        merchantId = getIntent().getIntExtra("merchantId", 0);
        tenancies = new CarTenancyAdapter(this, entries);
        ListView listView = initList("汽车租赁", tenancies);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadNextPage();
    }

    private void loadNextPage() {
        loading = true;
        // The second argument is true only for the first request, while takenId is still empty.
        loadData(API.POST_GOODS_LIST, takenId.isEmpty());
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("takenId", takenId);
        param.addParam("takeCount", TAKE_COUNT);
        param.addParam("merchantId", merchantId);
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // Cleared before any check, so a null or failed answer does not block later scroll
        // requests.
        loading = false;
        if (json == null) {
            return;
        }
        ResultTenancyList result = fromJson(json, ResultTenancyList.class);
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        entries.addAll(result.getData().getItems());
        tenancies.notifyDataSetChanged();
        // A full page of TAKE_COUNT items with a cursor means more may follow; a shorter page or a
        // null cursor ends paging and keeps the old takenId.
        hasMore = result.getData().getItems().size() == TAKE_COUNT && result.getData().getTakenId() != null;
        takenId = hasMore ? result.getData().getTakenId() : takenId;
    }

    @Override
    protected void onEntryClick(TenancyInfo tenancy) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchantId", merchantId);
        bundle.putInt("goods_id", tenancy.getGoodsId());
        if (tenancy.getMerchantOrderType() == 1) {
            switchActivity(PurchasePriceMatchActivity.class, bundle);
        } else {
            switchActivity(PurchaseDetailActivity.class, bundle);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
