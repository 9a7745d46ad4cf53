package com.talsatix.dfssclub.util;

import java.io.File;

/**
 * Progress of a DownLoader transfer, reported on the main thread. onFinish comes last, after a
 * success or a failure.
 */
public interface DownLoadStateListener {

    void onStart();

    /**
     * Called only when the server reports a size. Both sizes are in bytes.
     */
    void onDowning(int totalSize, int curSize);

    void onSuccessful(File file);

    void onFinish();
}
