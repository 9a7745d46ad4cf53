package com.talsatix.dfssclub.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities pushed to it, weakly, so a flow can reach them later.
 */
public class ActivityUtils1 {

    private static ActivityUtils1 instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityUtils1 getInstance() {
        if (instance == null) {
            instance = new ActivityUtils1();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
