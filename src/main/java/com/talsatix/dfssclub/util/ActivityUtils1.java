package com.talsatix.dfssclub.util;

/**
 * A second ActivityUtils registry, apart from the first.
 */
public class ActivityUtils1 extends ActivityUtils {

    /**
     * This field hides ActivityUtils.instance, so the two registries stay separate.
     */
    private static ActivityUtils1 instance;

    public static synchronized ActivityUtils1 getInstance() {
        if (instance == null) {
            instance = new ActivityUtils1();
        }
        return instance;
    }
}
