package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.CarTenancyAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.TenancyInfo;
import com.talsatix.dfssclub.result.ResultTenancyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车租赁: the rental goods of the merchant "merchantId", from POST_GOODS_LIST. A row opens
 * PurchasePriceMatchActivity for merchant order type 1 and PurchaseDetailActivity otherwise.
 */
public class CarTenancyActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private int merchantId;
    private final List<TenancyInfo> tenancyList = new ArrayList<>();
    private CarTenancyAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        merchantId = getIntent().getIntExtra("merchantId", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("汽车租赁");
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new CarTenancyAdapter(this, tenancyList);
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
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultTenancyList result = fromJson(json, ResultTenancyList.class);
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        tenancyList.addAll(result.getData().getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchantId", merchantId);
        bundle.putInt("goods_id", tenancyList.get(position).getGoodsId());
        if (tenancyList.get(position).getMerchantOrderType() == 1) {
            switchActivity(PurchasePriceMatchActivity.class, bundle);
        } else {
            switchActivity(PurchaseDetailActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
