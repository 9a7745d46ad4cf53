/*
 * Wraps one LadderTimer payload; the field is public, so it can be read or assigned directly as
 * well as through the accessors.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.LadderTimer;

public class ResultLadderTimer extends Result {
    public LadderTimer data;

    public LadderTimer getData() {
        return data;
    }

    public void setData(LadderTimer data) {
        this.data = data;
    }
}
