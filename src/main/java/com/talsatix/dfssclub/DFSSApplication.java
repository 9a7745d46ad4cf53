package com.talsatix.dfssclub;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talsatix.liveclass.FD;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app: sets up F, the live-class module's F and FD, crash reporting and the image loader
 * before any screen opens.
 */
public class DFSSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first so failures in the set-up below are reported.
        CrashReport.initCrashReport(getApplicationContext(), getPackageName(), false);
        // Must run before any screen. F's preference and request calls fail with a null pointer
        // until init has set them up.
        F.init(this);
        com.talsatix.liveclass.F.INSTANCE.init(this);
        FD.INSTANCE.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
