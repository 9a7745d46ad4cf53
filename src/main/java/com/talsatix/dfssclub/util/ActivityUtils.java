/*
 * One shared instance holds the list, and pruning happens only inside pushActivity, so cleared
 * entries linger until the next push.
 */
package com.talsatix.dfssclub.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities pushed to it, weakly, so a flow can reach them later.
 */
public class ActivityUtils {

    private static ActivityUtils instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            // Removing the same activity before adding moves a repeated push to the end rather
            // than listing it twice; cleared and finishing entries are dropped here too.
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
