// Not part of the Baidu SDK: the place list the location and search stand-ins answer from (stubs/baidu-places.txt).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlaceList {
    private static List<PoiInfo> places;

    /**
     * Read from "baidu-places.txt" on the class path, else from the file named by the system
     * property "stub.places" (default stubs/baidu-places.txt).
     */
    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            places = new ArrayList<>();
            try {
                InputStream in = PlaceList.class.getResourceAsStream("/baidu-places.txt");
                if (in == null) {
                    in = new FileInputStream(new File(System.getProperty("stub.places", "stubs/baidu-places.txt")));
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\\|");
                    if (line.startsWith("#") || f.length != 6) {
                        continue;
                    }
                    PoiInfo place = new PoiInfo();
                    place.name = f[0];
                    place.address = f[1];
                    place.province = f[2];
                    place.city = f[3];
                    place.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
                    places.add(place);
                }
                reader.close();
            } catch (IOException e) {
                throw new IllegalStateException("place list not readable", e);
            }
        }
        return places;
    }

    /** Places in the city (any city if empty) whose name or address contains the keyword. */
    public static List<PoiInfo> match(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        keyword = keyword.trim();
        for (PoiInfo place : all()) {
            boolean inCity = city == null || city.isEmpty() || place.city.startsWith(city) || city.startsWith(place.city);
            if (inCity && (place.name.contains(keyword) || place.address.contains(keyword))) {
                found.add(place);
            }
        }
        return found;
    }

    /** The place nearest to the point, or null if the list is empty. */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiInfo place : all()) {
            double dLat = place.location.latitude - point.latitude;
            double dLng = (place.location.longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }
}
