package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of the merchant "merchant_id" under the "category_name" extra, from POST_GOODS_LIST; a
 * row opens MerchandiseDetailsActivity for that goods.
 */
public class GoodsClasssificationActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private int merchantId;
    private final List<Goods> goodsList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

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
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        merchantId = getIntent().getIntExtra("merchant_id", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("category_name"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.POST_GOODS_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("takenId", "");
        param.addParam("takeCount", TAKE_COUNT);
        param.addParam("merchantId", merchantId);
        param.addParam("merchantGoodsCategoryId", "");
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        GoodsList result = fromJson(json, GoodsList.class);
        if (!result.isSuccess() || result.data == null || result.data.items == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        for (Goods goods : result.data.items) {
            goodsList.add(goods);
            adapter.add(goods.goodsName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchant_id", merchantId);
        bundle.putString("goods_id", goodsList.get(position).goodsId);
        bundle.putInt("merchant_order_type", goodsList.get(position).merchantOrderType);
        switchActivity(MerchandiseDetailsActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
