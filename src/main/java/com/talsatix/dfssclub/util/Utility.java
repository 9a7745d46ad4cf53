/*
 * Image check by file extension: the name is lowercased once and compared against a fixed list of
 * suffixes.
 */
package com.talsatix.dfssclub.util;

import java.util.Locale;

public class Utility {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * Whether the file name has an image extension (case ignored).
     */
    public static boolean isImage(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so "PHOTO.JPG"
        // matches ".jpg".
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
