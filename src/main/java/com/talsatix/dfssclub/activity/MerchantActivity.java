package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchants of one category ("MerchantType" extra, a MerchantCategoryType) under the
 * "merchant_title" extra; a row opens that merchant's shop in SchoolShopActivity.
 */
public class MerchantActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private int merchantType;
    private final List<Merchant> merchants = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    static class MerchantList extends Result {
        List<Merchant> data;
    }

    static class Merchant {
        int merchantId;
        String merchantName;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        merchantType = getIntent().getIntExtra("MerchantType", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("merchant_title"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        param.addParam("merchantCategoryType", merchantType);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        MerchantList result = fromJson(json, MerchantList.class);
        if (!result.isSuccess() || result.data == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        for (Merchant merchant : result.data) {
            merchants.add(merchant);
            adapter.add(merchant.merchantName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchant_id", merchants.get(position).merchantId);
        bundle.putString("merchant_title", merchants.get(position).merchantName);
        switchActivity(SchoolShopActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
