/*
 * Reports GPS on/off changes to a listener. The constructor records the current state and
 * registers a receiver for provider-change broadcasts. Each broadcast re-reads the GPS provider
 * and calls the listener only when the state differs from the last one recorded. onDestroy
 * unregisters the receiver and must be called to stop the updates.
 */
package com.talsatix.dfssclub.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

/**
 * Watches the GPS switch and tells its listener each time it is turned on or off, until
 * onDestroy.
 */
public class GPS_Presenter {

    public interface GPS_Interface {
        void gpsSwitchState(boolean gpsOpen);
    }

    private final Context context;
    private final GPS_Interface gpsInterface;
    private final LocationManager locationManager;
    private boolean gpsOpen;
    private BroadcastReceiver receiver;

    public GPS_Presenter(Context context, GPS_Interface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.gpsOpen = isGpsOpen();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean open = isGpsOpen();
                // Provider-change broadcasts also arrive when other providers change, so a
                // broadcast that leaves the GPS state unchanged is filtered out here.
                if (open != gpsOpen) {
                    gpsOpen = open;
                    GPS_Presenter.this.gpsInterface.gpsSwitchState(open);
                }
            }
        };
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        // From API 33 the three-argument form is used so that the receiver is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private boolean isGpsOpen() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void onDestroy() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Nulled so that a second onDestroy does not try to unregister the receiver again.
            receiver = null;
        }
    }
}
