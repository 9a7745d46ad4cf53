// Stand-in for the Baidu Location SDK's LocationClient: once started, reports the place set in the system property "stub.location" ("lat,lng"; default: the first place of the place list) to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // As in the SDK, a scan span of 1000 ms or more repeats the report until stop().
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /**
     * The context is ignored here, whereas the SDK uses it to reach the device's location
     * services.
     */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("LocationClient.setAgreePrivacy(true) must be called first");
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /**
     * Unlike the SDK, which locates the device, this reports the stub.location property or the
     * first place of PlaceList. It adds an address only from the nearest listed place.
     */
    private BDLocation locate() {
        String setting = System.getProperty("stub.location");
        LatLng at;
        if (setting != null && !setting.trim().isEmpty()) {
            String[] parts = setting.split(",");
            at = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } else {
            at = PlaceList.all().get(0).location;
        }
        PoiInfo place = option.isNeedAddress ? PlaceList.nearest(at) : null;
        if (place == null) {
            return new BDLocation(at.latitude, at.longitude, null, null, null);
        }
        return new BDLocation(at.latitude, at.longitude, place.address, place.province, place.city);
    }
}
