/*
 * Follows the shuttle bus path from the driving training list. A mocked location gives the nearby
 * stations, and tapping one opens its guide with times and a map. From there the test opens the
 * station detail and hands navigation off to map apps that are installed or missing. Setting the
 * static drivingSchoolId on F changes which stations the list returns. The first test sets it
 * midway and the second sets it before anything opens.
 */
package com.talsatix.dfssclub.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.BusGuideActivity;
import com.talsatix.dfssclub.activity.FristDrivingTrainListActivity;
import com.talsatix.dfssclub.activity.NearbyBusActivity;
import com.talsatix.dfssclub.activity.StationParticularsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** BusGuideActivity from a nearby station, then StationParticularsActivity, with navigation. */
public class BusGuideTest extends BusTestBase {

    @Test
    public void aNearbyStationShowsItsTimesOnTheMapAndNavigatesThere() {
        // The fixed location becomes the origin of the navigation route checked below.
        locateAt(31.2397, 121.4998);
        Activity from = Robolectric.buildActivity(FristDrivingTrainListActivity.class).setup().get();
        click(from, R.id.shuttle_bus_route);
        NearbyBusActivity bus = opened(from, NearbyBusActivity.class);
        ListView stations = bus.findViewById(R.id.bus_line_list);
        // Two stations are near this point.
        waitFor(() -> stations.getAdapter().getCount() == 2);
        shadowOf(stations).performItemClick(0);
        BusGuideActivity guide = opened(bus, BusGuideActivity.class);

        assertEquals("世纪大道站", text(guide, R.id.title_bus_station));
        assertEquals("地铁2号线4号口", text(guide, R.id.text_station_describe));
        assertEquals("07:30", text(guide, R.id.text_begin1));
        assertEquals("17:10", text(guide, R.id.text_arrive4));
        assertEquals("1张", text(guide, R.id.text_imgamount));
        // The guide lists 8 drive times, and the station detail for the same station lists 4.
        assertEquals(8, ((ListView) guide.findViewById(R.id.listview_drive_time)).getAdapter().getCount());
        BaiduMap map = ((MapView) guide.findViewById(R.id.bmapView)).getMap();
        // The map is centred on the station's latitude, the same value used as the route
        // destination.
        assertEquals(31.229, map.getMapStatus().target.latitude, 1e-9);
        // The location overlay is set asynchronously, so the test waits for it.
        waitFor(() -> map.getLocationData() != null);

        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(guide.getPackageManager()).installPackage(baiduMap);
        click(guide, R.id.layout_navigation);
        pickFromSheet("使用百度地图导航");
        String route = shadowOf(guide).getNextStartedActivity().getDataString();
        // The origin is the mocked location and the destination is the station. The text after the
        // final separator is not checked.
        assertTrue(route, route.startsWith("bdapp://map/direction?origin=latlng:31.2397,121.4998|name:我的位置&destination=latlng:31.229,121.527|"));

        click(guide, R.id.site_live);
        StationParticularsActivity station = opened(guide, StationParticularsActivity.class);
        assertEquals("世纪大道站", text(station, R.id.text_station_name));
        assertEquals("09:30", text(station, R.id.text_begin2));
        assertEquals(4, ((ListView) station.findViewById(R.id.listview_drive_time)).getAdapter().getCount());
        // Magnifying hides the details layout and shows a pager with one image, matching the 1张
        // count on the guide.
        click(station, R.id.image_magnify);
        assertEquals(View.GONE, station.findViewById(R.id.layout_particulars).getVisibility());
        assertEquals(1, ((ViewPager) station.findViewById(R.id.pager)).getAdapter().getCount());

        click(station, R.id.layout_navigation);
        // No package is registered for this app, so the choice gives a toast and falls back to
        // opening its web address.
        pickFromSheet("使用高德地图导航");
        assertEquals("请安装高德地图后查看！", ShadowToast.getTextOfLatestToast());
        Intent web = shadowOf(station).getNextStartedActivity();
        assertEquals("http://mobile.amap.com/", web.getDataString());

        // Changing the school makes the same list return one station with a later last arrival.
        F.drivingSchoolId = 2;
        click(from, R.id.shuttle_bus_route);
        NearbyBusActivity suzhou = opened(from, NearbyBusActivity.class);
        ListView suzhouStations = suzhou.findViewById(R.id.bus_line_list);
        waitFor(() -> suzhouStations.getAdapter().getCount() == 1);
        shadowOf(suzhouStations).performItemClick(0);
        assertEquals("17:30", text(opened(suzhou, BusGuideActivity.class), R.id.text_arrive4));
    }

    @Test
    public void aStationWithTwoRunsShowsTheRunsItHas() {
        // For this school and location the station has only two runs. The second run is filled and
        // the third slot stays empty.
        F.drivingSchoolId = 4;
        locateAt(31.39, 121.24);
        Activity from = Robolectric.buildActivity(FristDrivingTrainListActivity.class).setup().get();
        click(from, R.id.shuttle_bus_route);
        NearbyBusActivity bus = opened(from, NearbyBusActivity.class);
        ListView stations = bus.findViewById(R.id.bus_line_list);
        waitFor(() -> stations.getAdapter().getCount() == 1);
        shadowOf(stations).performItemClick(0);
        BusGuideActivity guide = opened(bus, BusGuideActivity.class);
        assertEquals("17:20", text(guide, R.id.text_arrive2));
        assertEquals("", text(guide, R.id.text_begin3));
        click(guide, R.id.site_live);
        assertEquals("17:00", text(opened(guide, StationParticularsActivity.class), R.id.text_begin2));
    }
}
