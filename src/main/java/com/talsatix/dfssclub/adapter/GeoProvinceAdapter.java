/*
 * Lists provinces in the region picker; with no text view id, ArrayAdapter expects item_geo_region
 * to be a TextView and shows each item's toString.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.GeoProvince;

import java.util.List;

/**
 * Province names of the region picker.
 */
public class GeoProvinceAdapter extends ArrayAdapter<GeoProvince> {

    public GeoProvinceAdapter(Context context, List<GeoProvince> objects) {
        super(context, R.layout.item_geo_region, objects);
    }
}
