package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.List;

/**
 * The goods of the merchant "merchant_id" under the "category_name" extra, from POST_GOODS_LIST (of
 * the category "merchant_goods_category_id" when one is given); a row opens MerchandiseDetailsActivity
 * for that goods.
 */
public class GoodsClasssificationActivity extends SimpleListActivity<GoodsClasssificationActivity.Goods> {
    /**
     * Read once in init from the "merchant_id" extra, 0 when absent. It is sent with the list
     * request and passed on to the detail screen.
     */
    private int merchantId;

    static class GoodsList extends Result {
        Data data;

        static class Data {
            List<Goods> items;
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
        initList(getIntent().getStringExtra("category_name"), null).setOnItemClickListener(this);
        loadData(API.POST_GOODS_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        // Every request sends an empty takenId and TAKE_COUNT as takeCount. init asks only once,
        // so this screen shows one batch.
        param.addParam("takenId", "");
        param.addParam("takeCount", TAKE_COUNT);
        param.addParam("merchantId", merchantId);
        // Read from the intent each time the request is built. The value is null when the extra is
        // absent.
        param.addParam("merchantGoodsCategoryId", getIntent().getStringExtra("merchant_goods_category_id"));
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        GoodsList result = fromJson(json, GoodsList.class);
        // A failed call, or one without an items list, shows the server's message and adds no
        // rows.
        if (!result.isSuccess() || result.data == null || result.data.items == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        for (Goods goods : result.data.items) {
            addRow(goods, goods.goodsName);
        }
    }

    @Override
    protected void onEntryClick(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchant_id", merchantId);
        bundle.putString("goods_id", goods.goodsId);
        // The goods' merchantOrderType is passed through so the detail screen receives it together
        // with the goods id.
        bundle.putInt("merchant_order_type", goods.merchantOrderType);
        switchActivity(MerchandiseDetailsActivity.class, bundle);
    }
}
