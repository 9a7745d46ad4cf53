package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.GeoCity;

import java.util.List;

/**
 * City names of the region picker (the chosen province's cities).
 */
public class GeoCityAdapter extends ArrayAdapter<GeoCity> {

    public GeoCityAdapter(Context context, List<GeoCity> objects) {
        // ArrayAdapter fills item_geo_region, which must be a TextView, with each city's
        // toString().
        super(context, R.layout.item_geo_region, objects);
    }
}
