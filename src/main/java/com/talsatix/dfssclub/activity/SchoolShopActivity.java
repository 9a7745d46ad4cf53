/*
 * Lists one merchant's goods categories under the merchant's title. loadExtraData reads the
 * merchant id and title from the extras, and the list call is sent with that merchant id. A tap
 * opens GoodsClasssificationActivity with the merchant id, the category name and the category id.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.Key;
import com.talsatix.dfssclub.model.MParam;

import org.json.JSONObject;

/**
 * A school merchant's shop (extras merchant_id, merchant_title): its goods categories; a tap opens
 * the category's goods.
 */
public class SchoolShopActivity extends ItemListActivity {

    private int merchantId;
    private String merchantTitle;

    public SchoolShopActivity() {
        super("categoryName");
    }

    @Override
    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, merchantId stays 0 and the title stays null.
        if (bundle == null) return;
        merchantId = bundle.getInt(Key.MERCHANT_ID);
        merchantTitle = bundle.getString(Key.MERCHANT_TITLE);
    }

    @Override
    protected API getListApi() {
        return API.GET_MERCHANT_GOODS_CATEGORY;
    }

    @Override
    protected String getScreenTitle() {
        return merchantTitle;
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("merchantId", merchantId);
    }

    @Override
    protected void onItemClick(JSONObject item) {
        Bundle bundle = new Bundle();
        bundle.putInt(Key.MERCHANT_ID, merchantId);
        bundle.putString(Key.CATEGORY_NAME, item.optString("categoryName"));
        // The category id is passed on as a string, as read from the row with optString.
        bundle.putString(Key.MERCHANT_GOODS_CATEGORY_ID, item.optString("merchantGoodsCategoryId"));
        switchActivity(GoodsClasssificationActivity.class, bundle);
    }
}
