/*
 * Application startup runs the base class setup, starts Bugly crash reporting, then calls F.init.
 */
package com.talsatix.liveclass

import com.neusmart.commonKotlin.CMApplication
import com.tencent.bugly.crashreport.CrashReport

class DCApplication: CMApplication() {
    override fun onCreate() {
        super.onCreate()
        // Runs before F.init so crashes inside that call can be reported.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true)
        F.init(this)
    }
}
