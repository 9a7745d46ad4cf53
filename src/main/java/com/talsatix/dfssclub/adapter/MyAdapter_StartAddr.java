package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.PoiSearchResults;

import java.util.List;

/**
 * Places found by the address search: name and address.
 */
public class MyAdapter_StartAddr extends ArrayAdapter<PoiSearchResults> {

    private Context context;

    public MyAdapter_StartAddr(Context context, List<PoiSearchResults> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi_address, parent, false);
        }
        PoiSearchResults item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(item.getMname());
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(item.getMaddress());
        return convertView;
    }
}
