/*
 * Drives the bus-line list and the single-station map screen through Robolectric and checks them
 * against the data served for the school in F.drivingSchoolId. Each test builds its activity from
 * an explicit intent, then polls with waitFor until the asynchronous loads fill the views before
 * asserting. A screen that a click starts is read from the recorded intent and built with opened,
 * so it can be inspected in turn. The teardown in BusTestBase sets the school id back to 1, so the
 * test that switches to school 9 does not affect the others.
 */
package com.talsatix.dfssclub.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.BusLineListActivity;
import com.talsatix.dfssclub.activity.BusLineStationActivity;
import com.talsatix.dfssclub.activity.StationParticularsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** BusLineListActivity and BusLineStationActivity, which nothing in the app opens. */
public class BusLinesTest extends BusTestBase {

    /**
     * The activity is built from an explicit intent and run to resumed by setup(). A test that
     * needs another school changes F.drivingSchoolId before calling this.
     */
    private static BusLineListActivity openLines() {
        return Robolectric.buildActivity(BusLineListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusLineListActivity.class)).setup().get();
    }

    @Test
    public void linesOfTheSchoolAndTheirStations() {
        BusLineListActivity lines = openLines();
        GridView grid = lines.findViewById(R.id.grid01);
        ListView stations = lines.findViewById(R.id.list_line);
        // The grid adapter and the notice text arrive separately, so the wait covers both.
        // Checking the grid alone could read the notice before it is set.
        waitFor(() -> grid.getAdapter() != null && text(lines, R.id.note_info).equals("班车请提前5分钟到站，过时不候。"));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("1号线 世纪大道-训练场", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        assertEquals("龙阳路站", row(stations, 1, R.id.tv_station_name));

        // Row 1 is the second station of the school's only line. Clicking it must start the
        // station details, which opened checks and builds from the recorded intent.
        shadowOf(stations).performItemClick(1);
        StationParticularsActivity station = opened(lines, StationParticularsActivity.class);
        assertEquals("龙阳路站", text(station, R.id.text_station_name));
        assertEquals("磁浮站南广场", text(station, R.id.text_station_describe));
        assertEquals("16:45", text(station, R.id.text_begin4));
        // When the details page is reached from the list, its navigation row is present but
        // invisible.
        assertEquals(View.INVISIBLE, station.findViewById(R.id.layout_navigation).getVisibility());

        // Picking the line in the grid and then row 0 checks that the list holds that line's first
        // station, read on a newly built details page.
        shadowOf(grid).performItemClick(0);
        shadowOf(stations).performItemClick(0);
        assertEquals("世纪大道站", text(opened(lines, StationParticularsActivity.class), R.id.text_station_name));
    }

    @Test
    public void aSchoolWithoutLinesShowsTheEmptyView() {
        // School 9 has no lines. This change is undone by the teardown.
        F.drivingSchoolId = 9;
        BusLineListActivity lines = openLines();
        // Only the no-data layout is awaited. The list layout must then be GONE, not just
        // INVISIBLE.
        waitFor(() -> lines.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lines.findViewById(R.id.layout_list).getVisibility());
    }

    @Test
    public void oneStationOnTheMapWithNavigation() {
        // The coordinates are passed as strings, not doubles. The map check below expects the
        // longitude to come back as 121.527 within 1e-9.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusLineStationActivity.class)
                .putExtra("busline_start", "世纪大道").putExtra("busline_end", "训练场")
                .putExtra("busline_starttime", "07:30").putExtra("busline_endtime", "08:10")
                .putExtra("station_name", "世纪大道站").putExtra("latitude", "31.229").putExtra("longitude", "121.527");
        BusLineStationActivity station = Robolectric.buildActivity(BusLineStationActivity.class, intent).setup().get();
        assertEquals("世纪大道站", text(station, R.id.text_title_name));
        assertEquals("07:30", text(station, R.id.text_time_start));
        assertEquals("训练场", text(station, R.id.text_busline_end));
        assertEquals(121.527, ((MapView) station.findViewById(R.id.bmapView)).getMap().getMapStatus().target.longitude, 1e-9);

        // The navigation entry is picked from the action sheet. The install toast is shown, and an
        // ACTION_VIEW intent is still recorded as started.
        click(station, R.id.layout_navigation);
        pickFromSheet("使用百度地图导航");
        assertEquals("请安装百度地图后查看！", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, shadowOf(station).getNextStartedActivity().getAction());
    }
}
