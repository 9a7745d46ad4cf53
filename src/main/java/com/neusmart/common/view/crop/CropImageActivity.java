/*
 * The activity has no layout and finishes inside onCreate. It takes the source Uri from the intent
 * data, the aspect ratio from the Crop extras and the target Uri from EXTRA_OUTPUT. It then runs
 * decode, crop and JPEG compression in that order. decode reads the source twice, first for its
 * bounds only and then at a power-of-two sample size. crop cuts the centred rectangle from the
 * decoded bitmap.
 */
package com.neusmart.common.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts the largest centred part of the given aspect ratio out of the source image (scaled down to
 * at most MAX_SIZE pixels a side) and writes it as JPEG to the output Uri. Answers RESULT_OK with
 * the output Uri, or RESULT_CANCELED when the image cannot be read or written.
 */
public class CropImageActivity extends Activity {
    private static final int MAX_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // IOException and any RuntimeException from decoding, cropping or writing all end in
        // RESULT_CANCELED.
        try {
            Bitmap bitmap = crop(decode(intent.getData()),
                    intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0), intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0));
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                // JPEG at quality 90 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally so the output stream is released even if compression throws.
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: outWidth and outHeight are filled in and no pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // Halves until the longer side fits; for 5000x3000, 5000, 2500 and then 1250 are tried, so
        // sample is 4 and the decode is about 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        // Fresh options, so the real decode does not keep inJustDecodeBounds and returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(source);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it cannot decode; the IOException sends the
            // activity down the cancel path.
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Products are taken in long so large sides and ratios cannot overflow. For example,
        // 4000x3000 at 1:1 gives 4000 > 3000, so width becomes 3000.
        if ((long) width * aspectY > (long) height * aspectX) {
            width = (int) ((long) height * aspectX / aspectY);
        } else {
            height = (int) ((long) width * aspectY / aspectX);
        }
        // Integer halving centres the crop; in the 4000x3000 example the left edge is (4000 -
        // 3000) / 2 = 500, and an odd remainder leaves the extra pixel on the right or bottom.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }
}
