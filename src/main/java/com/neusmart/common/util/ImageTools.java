package com.neusmart.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageTools {

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix. Returns null
     * when the bytes are not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        // With no comma, indexOf gives -1, so decoding starts at 0 and takes the whole string.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
