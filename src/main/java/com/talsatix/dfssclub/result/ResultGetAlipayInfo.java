/*
 * data is an AlipayInfo model held directly, with no Data wrapper.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.AlipayInfo;

public class ResultGetAlipayInfo extends Result {
    private AlipayInfo data;

    public AlipayInfo getData() {
        return data;
    }
}
