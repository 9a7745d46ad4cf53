/*
 * Shows a rental or partner-training merchant's TenancyInfo goods, binding icon, name and price
 * exactly as GoodsRowAdapter does.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;

import com.talsatix.dfssclub.model.TenancyInfo;

import java.util.List;

/**
 * Goods rows of a rental / partner-training merchant.
 */
public class CarTenancyAdapter extends GoodsRowAdapter<TenancyInfo> {

    public CarTenancyAdapter(Context context, List<TenancyInfo> objects) {
        super(context, objects);
    }
}
