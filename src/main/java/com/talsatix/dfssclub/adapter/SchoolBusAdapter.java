/*
 * Lists the stations of one line from a school-bus lines result, one row per station with its name
 * and distance.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.model.Stations;

/**
 * Stations of one school-bus line (lineIdx): name and distance from the school.
 */
public class SchoolBusAdapter extends RowAdapter<Stations> {

    public SchoolBusAdapter(Context context, ResultGetSchoolBusLines busLines, int lineIdx) {
        // lineIdx must be a valid index into the lines list, or List.get throws
        // IndexOutOfBoundsException; for example, lineIdx 3 with three lines.
        super(context, R.layout.item_bus_station, busLines.getData().getLines().get(lineIdx).getStations());
    }

    @Override
    protected void bindRow(View row, Stations item, int position) {
        ((TextView) row.findViewById(R.id.tv_station_name)).setText(item.getStation());
        ((TextView) row.findViewById(R.id.tv_station_distance)).setText(item.getDistanceFromSchool());
    }
}
