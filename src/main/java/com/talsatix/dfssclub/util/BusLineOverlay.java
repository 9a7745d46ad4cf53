package com.talsatix.dfssclub.util;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talsatix.dfssclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus line's stations on a map as markers, in line order, and fits the map to them.
 * Each marker's extra info holds "index", its station's place in the line.
 */
public class BusLineOverlay {

    private final BaiduMap baiduMap;
    private final List<LatLng> stations = new ArrayList<>();

    public BusLineOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * Copies the stations, so later changes to the caller's list do not reach the overlay; null
     * clears it.
     */
    public void setData(List<LatLng> stations) {
        this.stations.clear();
        if (stations != null) {
            this.stations.addAll(stations);
        }
    }

    /**
     * Adds markers without removing earlier ones, so calling this twice draws every marker twice.
     */
    public void addToMap() {
        if (stations.isEmpty()) {
            return;
        }
        // One icon descriptor is shared by all the markers.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // Each bound starts at the opposite extreme, so the first station sets it.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (int i = 0; i < stations.size(); i++) {
            LatLng station = stations.get(i);
            Bundle info = new Bundle();
            info.putInt("index", i);
            baiduMap.addOverlay(new MarkerOptions().position(station).icon(icon).extraInfo(info));
            minLat = Math.min(minLat, station.latitude);
            maxLat = Math.max(maxLat, station.latitude);
            minLng = Math.min(minLng, station.longitude);
            maxLng = Math.max(maxLng, station.longitude);
        }
        // Each zoom level halves the span shown; level 3 shows the whole world.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.0005);
        // Example: a span of 0.02 degrees gives log2(18000) ≈ 14.1, so zoom 14. The 0.0005 floor
        // makes a single station give 19.46, capped at 19.
        float zoom = (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
        // The centre of the bounding box, not the average of the stations.
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
    }
}
