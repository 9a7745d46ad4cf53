package com.talsatix.dfssclub.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CompanyProfileActivity;
import com.talsatix.dfssclub.activity.FristDrivingTrainListActivity;
import com.talsatix.dfssclub.booking.Screens;

import org.junit.Before;

/** Shared steps of the car-life and company tests: school 1, logged out; screens opened from their starters. */
abstract class CarTest extends Screens {

    @Before
    public void freshApp() {
        // Some tests change the school (CompanyPagesTest sets 2), so every test starts again at
        // school 1 and logged out.
        F.drivingSchoolId = 1;
        F.logout();
    }

    /** The company menu, from the training menu that nothing in the app starts. */
    static CompanyProfileActivity company() {
        FristDrivingTrainListActivity list = open(FristDrivingTrainListActivity.class);
        click(root(list), R.id.company_profile);
        return child(list, CompanyProfileActivity.class);
    }

    /** The screen the parent started last, checked for its type and built from the parent's intent. */
    static <T extends Activity> T child(Activity parent, Class<T> type) {
        // next checks the started type before the screen is built from that intent.
        return open(type, next(parent, type));
    }

    /** Taps the "load more" footer of a WaterDropListView. */
    static void tapFooter(View root, int listId) {
        ListView list = root.findViewById(listId);
        // The footer is the adapter's last item. A fresh view is built for it (null convertView)
        // and clicked. An empty adapter would ask for position -1.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** The screen the parent starts once the server has answered, checked for its type. */
    static Intent awaitNext(Activity parent, Class<?> type) {
        // peek leaves the intent in place, so next can still take and check it.
        waitFor(() -> shadowOf(parent).peekNextStartedActivity() != null);
        return next(parent, type);
    }
}
