package com.talsatix.dfssclub.result;

/**
 * The answer to an uploaded video: its files, of which the app reads the fileUploadId.
 */
public class ResultUpVideo extends ResultGetUploadNotify {
}
