package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.ResultGetSchoolBusNearestLine;

import java.util.List;

/**
 * Stations of the school-bus line nearest to the user: name and distance from the school.
 */
public class NearbyBusLineAdapter extends BaseAdapter {

    private Context context;
    private List<ResultGetSchoolBusNearestLine.Data.Station> stations;

    public NearbyBusLineAdapter(Context context, List<ResultGetSchoolBusNearestLine.Data.Station> stations) {
        this.context = context;
        this.stations = stations;
    }

    public void setNearbyBusLineAdapter(List<ResultGetSchoolBusNearestLine.Data.Station> stations) {
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations == null ? 0 : stations.size();
    }

    @Override
    public ResultGetSchoolBusNearestLine.Data.Station getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_station, parent, false);
        }
        ResultGetSchoolBusNearestLine.Data.Station item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_station_name)).setText(item.getStation());
        ((TextView) convertView.findViewById(R.id.tv_station_distance)).setText(item.getDistanceFromSchool());
        return convertView;
    }
}
