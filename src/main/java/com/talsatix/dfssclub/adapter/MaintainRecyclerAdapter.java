/*
 * Shows a repair or maintenance merchant's goods as plain CommodityItem rows, bound exactly as
 * GoodsRowAdapter does.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;

import com.talsatix.dfssclub.model.CommodityItem;

import java.util.List;

/**
 * Goods rows of a repair / maintenance merchant.
 */
public class MaintainRecyclerAdapter extends GoodsRowAdapter<CommodityItem> {

    public MaintainRecyclerAdapter(Context context, List<CommodityItem> objects) {
        super(context, objects);
    }
}
