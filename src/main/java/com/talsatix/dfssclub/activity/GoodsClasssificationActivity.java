/*
 * Lists a merchant's goods in one category by name, growing one page at a time as the user scrolls
 * to the end, and opens the details screen for a tapped row. Each answer is parsed into the nested
 * GoodsList types, and each item is added as a row labelled with its name. The takenId cursor and
 * the loading and hasMore flags pace the requests as in the rental list.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.List;

/**
 * The goods of the merchant "merchant_id" under the "category_name" extra, from POST_GOODS_LIST (of
 * the category "merchant_goods_category_id" when one is given), loaded page by page as the list is
 * scrolled to its end; a row opens MerchandiseDetailsActivity for that goods.
 */
public class GoodsClasssificationActivity extends SimpleListActivity<GoodsClasssificationActivity.Goods>
        implements AbsListView.OnScrollListener {
    private int merchantId;
    private String takenId = "";
    private boolean loading, hasMore = true;

    /**
     * Shape of the POST_GOODS_LIST answer as fromJson fills it; a null data or items is handled as
     * a failed answer.
     */
    static class GoodsList extends Result {
        Data data;

        static class Data {
            List<Goods> items;
            String takenId;
        }
    }

    static class Goods {
        String goodsId;
        String goodsName;
        int merchantOrderType;
    }

    @Override
    protected void init() {
        merchantId = getIntent().getIntExtra("merchant_id", 0);
        ListView listView = initList(getIntent().getStringExtra("category_name"), null);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadNextPage();
    }

    private void loadNextPage() {
        loading = true;
        loadData(API.POST_GOODS_LIST, takenId.isEmpty());
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("takenId", takenId);
        param.addParam("takeCount", TAKE_COUNT);
        param.addParam("merchantId", merchantId);
        // Read from the intent on every request, and null when the screen was opened without a
        // category id.
        param.addParam("merchantGoodsCategoryId", getIntent().getStringExtra("merchant_goods_category_id"));
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        loading = false;
        if (json == null) {
            return;
        }
        GoodsList result = fromJson(json, GoodsList.class);
        if (!result.isSuccess() || result.data == null || result.data.items == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        for (Goods goods : result.data.items) {
            addRow(goods, goods.goodsName);
        }
        hasMore = result.data.items.size() == TAKE_COUNT && result.data.takenId != null;
        takenId = hasMore ? result.data.takenId : takenId;
    }

    @Override
    protected void onEntryClick(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchant_id", merchantId);
        bundle.putString("goods_id", goods.goodsId);
        // The order type is passed on to the details screen rather than used to choose a screen
        // here.
        bundle.putInt("merchant_order_type", goods.merchantOrderType);
        switchActivity(MerchandiseDetailsActivity.class, bundle);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last row is visible: with 10 rows, a first visible index of 6 and 4
        // visible rows gives 10 >= 10. An empty list (total 0) never fires, so the first page is
        // left to init.
        if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
