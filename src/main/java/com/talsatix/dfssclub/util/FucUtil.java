/*
 * Asset helpers for audio data: readAudioFile loads a whole asset into memory, and splitBuffer
 * cuts such bytes into fixed-size pieces, each a fresh copy.
 */
package com.talsatix.dfssclub.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FucUtil {

    /**
     * The bytes of an asset file, or null when it cannot be read.
     */
    public static byte[] readAudioFile(Context context, String filename) {
        // Declared outside the try so that the finally block can close the stream whether reading
        // succeeds or fails.
        InputStream in = null;
        try {
            in = context.getAssets().open(filename);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Cuts the first length bytes into pieces of spsize bytes; the last piece holds the rest.
     */
    public static ArrayList<byte[]> splitBuffer(byte[] buffer, int length, int spsize) {
        ArrayList<byte[]> array = new ArrayList<>();
        if (buffer == null || length <= 0 || spsize <= 0) {
            return array;
        }
        // With length 10 and spsize 4 this yields pieces of 4, 4 and 2 bytes; length must not
        // exceed buffer.length, or arraycopy throws.
        for (int start = 0; start < length; start += spsize) {
            int size = Math.min(spsize, length - start);
            byte[] piece = new byte[size];
            System.arraycopy(buffer, start, piece, 0, size);
            array.add(piece);
        }
        return array;
    }
}
