/*
 * Two requests share this screen: the detail load when it opens and an order request when a row is
 * tapped. initParams and disposeResult switch on the API to tell them apart. skuId is written by
 * onEntryClick before the order request is issued, so initParams sees the tapped sku. Rows go in
 * through addRow with the sku and its label, while the title and header come from the first sku.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.Skus;
import com.talsatix.dfssclub.result.ResultGetGoodsDetail;
import com.talsatix.dfssclub.result.ResultOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of the goods "goods_id": its skus with price, from GET_MERCHANT_GOODS_DETAIL. Tapping a
 * sku orders one of it (GET_ECO_ORDER) and opens OnlinePayAllActivity for the new order.
 */
public class MerchandiseDetailsActivity extends SimpleListActivity<Skus> {
    private String goodsId;
    private String skuId;

    @Override
    protected void init() {
        goodsId = getIntent().getStringExtra("goods_id");
        initTitle("商品详情");
        // The list starts empty with the stock single-line row layout; rows appear only after the
        // detail response arrives.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                param.addParam("goodsId", goodsId);
                break;
            case GET_ECO_ORDER:
                // The order fields are built by PurchaseDetailActivity.addOrderParams from skuId,
                // which onEntryClick has just set.
                PurchaseDetailActivity.addOrderParams(param, skuId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null body ends handling without any message.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail detail = fromJson(json, ResultGetGoodsDetail.class);
                // An empty skus list passes this check, which leaves the list empty and the title
                // untouched.
                if (!detail.isSuccess() || detail.getData() == null || detail.getData().getSkus() == null) {
                    showToast(detail.getFriendlyMessage());
                    return;
                }
                List<Skus> skus = detail.getData().getSkus();
                for (Skus item : skus) {
                    // Example row: sku "Red" at price 9.9 with no price description gives "Red
                    // ¥9.9"; with the description "per box" it becomes "Red  ¥9.9  per box".
                    addRow(item, item.getSkuName() + "  ¥" + item.getPrice()
                            + (item.getPriceDescription() == null ? "" : "  " + item.getPriceDescription()));
                }
                if (!skus.isEmpty()) {
                    ((TextView) findViewById(R.id.tv_title)).setText(skus.get(0).getGoodsName());
                    tvHeader.setText(skus.get(0).getIntroduce());
                    tvHeader.setVisibility(View.VISIBLE);
                }
                break;
            case GET_ECO_ORDER:
                ResultOrderInfo order = fromJson(json, ResultOrderInfo.class);
                if (!order.isSuccess()) {
                    showToast(order.getFriendlyMessage());
                    return;
                }
                // OnlinePayAllActivity reads pay 1 as the pay method it sends with its pay-info
                // requests.
                Bundle bundle = new Bundle();
                bundle.putInt("pay", 1);
                bundle.putString("orderId", order.getData().getOrderId());
                switchActivity(OnlinePayAllActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onEntryClick(Skus sku) {
        // Stored before the request so that initParams, when it handles GET_ECO_ORDER, orders this
        // sku.
        skuId = sku.getSkuId();
        loadData(API.GET_ECO_ORDER, true);
    }
}
