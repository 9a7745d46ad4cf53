/*
 * Lists places returned by the address search, one row each with the place name above its address.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.PoiSearchResults;

import java.util.List;

/**
 * Places found by the address search: name and address.
 */
public class MyAdapter_StartAddr extends RowAdapter<PoiSearchResults> {

    public MyAdapter_StartAddr(Context context, List<PoiSearchResults> objects) {
        super(context, R.layout.item_poi_address, objects);
    }

    /**
     * Both texts are set on every bind, so a recycled row shows only the current place.
     */
    @Override
    protected void bindRow(View row, PoiSearchResults item, int position) {
        ((TextView) row.findViewById(R.id.tv_poi_name)).setText(item.getMname());
        ((TextView) row.findViewById(R.id.tv_poi_address)).setText(item.getMaddress());
    }
}
