// Stand-in for the Baidu Location SDK's BDLocationListener: receives the stand-in LocationClient's reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
