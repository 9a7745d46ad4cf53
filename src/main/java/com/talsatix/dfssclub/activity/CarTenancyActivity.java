package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.adapter.CarTenancyAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.TenancyInfo;
import com.talsatix.dfssclub.result.ResultTenancyList;

/**
 * 汽车租赁: the rental goods of the merchant "merchantId", from POST_GOODS_LIST. A row opens
 * PurchasePriceMatchActivity for merchant order type 1 and PurchaseDetailActivity otherwise.
 */
public class CarTenancyActivity extends SimpleListActivity<TenancyInfo> {
    private int merchantId;
    private CarTenancyAdapter tenancies;

    @Override
    protected void init() {
        // This is 0 when the extra is missing, and it is still sent as merchantId.
        merchantId = getIntent().getIntExtra("merchantId", 0);
        tenancies = new CarTenancyAdapter(this, entries);
        initList("汽车租赁", tenancies).setOnItemClickListener(this);
        loadData(API.POST_GOODS_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        // An empty takenId asks for the first page. Only this one page of TAKE_COUNT items is ever
        // requested here.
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
        // The adapter was built over entries, so it is notified after the items are appended.
        entries.addAll(result.getData().getItems());
        tenancies.notifyDataSetChanged();
    }

    @Override
    protected void onEntryClick(TenancyInfo tenancy) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchantId", merchantId);
        bundle.putInt("goods_id", tenancy.getGoodsId());
        // Only order type 1 goes to price matching; every other value, 0 included, opens the
        // detail page.
        if (tenancy.getMerchantOrderType() == 1) {
            switchActivity(PurchasePriceMatchActivity.class, bundle);
        } else {
            switchActivity(PurchaseDetailActivity.class, bundle);
        }
    }
}
