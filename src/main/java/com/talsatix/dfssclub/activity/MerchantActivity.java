/*
 * Loads the merchants once when the screen opens and lists each one by name. MerchantList and
 * Merchant are the shapes fromJson parses the response into, and their field names match the
 * response keys. Tapping a row passes that merchant's id and name on.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.List;

/**
 * The merchants of one category ("MerchantType" extra, a MerchantCategoryType) under the
 * "merchant_title" extra; a row opens that merchant's shop in SchoolShopActivity.
 */
public class MerchantActivity extends SimpleListActivity<MerchantActivity.Merchant> {
    private int merchantType;

    /**
     * Response body: the Result status fields plus a data array of merchants. A missing data array
     * is treated by disposeResult as a failure.
     */
    static class MerchantList extends Result {
        List<Merchant> data;
    }

    static class Merchant {
        int merchantId;
        String merchantName;
    }

    @Override
    protected void init() {
        // Gives 0 when the extra is absent, and that 0 is still sent as merchantCategoryType.
        merchantType = getIntent().getIntExtra("MerchantType", 0);
        initList(getIntent().getStringExtra("merchant_title"), null).setOnItemClickListener(this);
        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, true);
    }

    @Override
    protected void initParams(MParam param) {
        // The school id comes from the shared F.drivingSchoolId, so the list covers the school set
        // there.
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
            addRow(merchant, merchant.merchantName);
        }
    }

    @Override
    protected void onEntryClick(Merchant merchant) {
        Bundle bundle = new Bundle();
        bundle.putInt("merchant_id", merchant.merchantId);
        // The merchant name becomes the next screen's title, under the same key this screen reads
        // its own title from.
        bundle.putString("merchant_title", merchant.merchantName);
        switchActivity(SchoolShopActivity.class, bundle);
    }
}
