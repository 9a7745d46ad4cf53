/*
 * data is a single DeviceEnvironment model, returned as stored and null when unfilled.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.DeviceEnvironment;

public class ResultGetDeviceEnvironment extends Result {
    private DeviceEnvironment data;

    public DeviceEnvironment getData() {
        return data;
    }
}
