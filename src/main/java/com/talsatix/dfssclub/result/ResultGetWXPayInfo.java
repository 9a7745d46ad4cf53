/*
 * Wraps one WXPayInfo payload in a Result; getData returns the object exactly as set, or null
 * before.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.WXPayInfo;

public class ResultGetWXPayInfo extends Result {
    private WXPayInfo data;

    public WXPayInfo getData() {
        return data;
    }

    public void setData(WXPayInfo data) {
        this.data = data;
    }
}
