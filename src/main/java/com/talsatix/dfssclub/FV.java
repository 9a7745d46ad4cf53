package com.talsatix.dfssclub;

import java.util.Map;

/**
 * Headers for uploads to the video server (F.AddVideoUrl): the same signed headers as the app's own
 * server gets.
 */
public class FV {

    public static Map<String, String> getVolleyHttpHeader() {
        // Each call gives a new nonce and timestamp, so headers must not be reused.
        return F.getVolleyHttpHeader();
    }
}
