/*
 * Lists the stations of the school bus line nearest the user, each with its name and its distance
 * from the school as given.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.ResultGetSchoolBusNearestLine;

import java.util.List;

/**
 * Stations of the school-bus line nearest to the user: name and distance from the school.
 */
public class NearbyBusLineAdapter extends ListRowAdapter<ResultGetSchoolBusNearestLine.Data.Station> {

    public NearbyBusLineAdapter(Context context, List<ResultGetSchoolBusNearestLine.Data.Station> stations) {
        super(context, R.layout.item_bus_station, stations);
    }

    /**
     * Replaces the station list without redrawing, so notifyDataSetChanged must follow; a null
     * list shows no stations.
     */
    public void setNearbyBusLineAdapter(List<ResultGetSchoolBusNearestLine.Data.Station> stations) {
        this.list = stations;
    }

    @Override
    protected void bindRow(View row, ResultGetSchoolBusNearestLine.Data.Station item, int position) {
        ((TextView) row.findViewById(R.id.tv_station_name)).setText(item.getStation());
        ((TextView) row.findViewById(R.id.tv_station_distance)).setText(item.getDistanceFromSchool());
    }
}
