/*
 * Opens a 16 kHz mono 16-bit microphone recorder, starts it and tries one read; only a positive
 * byte count means success, and every other path, exceptions included, returns false.
 */
package com.talsatix.dfssclub.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Tells whether the microphone can really be recorded from: some systems grant the permission but
 * hand out a silent or unusable recorder.
 */
public class AudioRecordPermission {

    private static final int SAMPLE_RATE = 16000;

    public static boolean hasRecordPermission() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for an unsupported format, so no recorder
        // is built.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[bufferSize];
            // A read of 0 bytes or a negative error code means no audio arrived.
            return record.read(buffer, 0, bufferSize) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // stop may throw when recording never started, so it is guarded; release still runs to
            // free the microphone.
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }
}
