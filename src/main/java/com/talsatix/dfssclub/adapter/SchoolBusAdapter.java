package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.model.Stations;

/**
 * Stations of one school-bus line (lineIdx): name and distance from the school.
 */
public class SchoolBusAdapter extends ArrayAdapter<Stations> {

    private Context context;

    public SchoolBusAdapter(Context context, ResultGetSchoolBusLines busLines, int lineIdx) {
        super(context, 0, busLines.getData().getLines().get(lineIdx).getStations());
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_station, parent, false);
        }
        Stations item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_station_name)).setText(item.getStation());
        ((TextView) convertView.findViewById(R.id.tv_station_distance)).setText(item.getDistanceFromSchool());
        return convertView;
    }
}
