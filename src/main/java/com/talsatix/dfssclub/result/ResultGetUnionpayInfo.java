/*
 * Carries a UnionPayInfo directly as its data field, with no wrapping Data class.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.UnionPayInfo;

public class ResultGetUnionpayInfo extends Result {
    private UnionPayInfo data;

    public UnionPayInfo getData() {
        return data;
    }
}
