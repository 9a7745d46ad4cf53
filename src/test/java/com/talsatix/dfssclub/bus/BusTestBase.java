package com.talsatix.dfssclub.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the bus and places tests. */
abstract class BusTestBase extends AppTest {

    /**
     * Resets the static state the tests change, so every test starts with no fix, no scripted
     * speech, no city and school 1.
     */
    @After
    public void forgetPlace() {
        System.clearProperty("stub.location");
        System.clearProperty("stub.speech");
        F.latitude = F.longitude = 0;
        F.location = "";
        F.drivingSchoolCityName = null;
        F.drivingSchoolId = 1;
    }

    /** Grants location and makes the location stand-in report this point. */
    static void locateAt(double latitude, double longitude) {
        // The point travels as one "latitude,longitude" property, for example "31.2397,121.4998".
        System.setProperty("stub.location", latitude + "," + longitude);
        // The grant is made on the application, so it holds for every screen built later in the
        // same test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Builds the screen that {@code from} started last, from the intent it started. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // This takes the intent off the queue, so a second call returns the next started screen,
        // or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's views exist before the test reads
        // them.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The text of view {@code id} in row {@code position} as the list draws it. */
    static String row(ListView list, int position, int id) {
        // The row is built fresh with no recycled view, so rows that are not on screen can be read
        // too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Picks the entry with this label in the action sheet shown last. */
    static void pickFromSheet(String label) {
        // Only the latest dialog is searched, so the sheet must be the last dialog shown.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Fails loudly rather than clicking nothing when no entry has this label.
        throw new AssertionError("no entry " + label);
    }
}
