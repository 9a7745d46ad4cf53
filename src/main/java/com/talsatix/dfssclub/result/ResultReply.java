/*
 * Carries a single Topic directly as its data.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Topic;

public class ResultReply extends Result {
    private Topic data;

    public Topic getData() {
        return data;
    }
}
