/*
 * Builds an explicit intent for CropImageActivity in steps: of() sets the source as the intent
 * data and the destination as MediaStore.EXTRA_OUTPUT, withAspect() adds the ratio extras, and
 * start() sets the target class and launches it.
 */
package com.neusmart.common.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts CropImageActivity for a result with REQUEST_CROP: the source image, cut to the given
 * aspect ratio, is written to the output Uri, which getOutput reads back from the result.
 */
public class Crop {
    /**
     * The request code start() uses; onActivityResult should match it before calling getOutput.
     */
    public static final int REQUEST_CROP = 6709;
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private final Intent mIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        mIntent.setData(source);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * Returns this so calls can chain; without it the intent carries no aspect extras.
     */
    public Crop withAspect(int x, int y) {
        mIntent.putExtra(EXTRA_ASPECT_X, x);
        mIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public void start(Activity activity) {
        mIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(mIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
