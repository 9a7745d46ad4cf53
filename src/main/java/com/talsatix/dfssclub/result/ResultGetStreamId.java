/*
 * Holds one long streamId in Data; when unfilled it reads 0L.
 */
package com.talsatix.dfssclub.result;

public class ResultGetStreamId extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private long streamId;

        public long getStreamId() {
            return streamId;
        }
    }
}
