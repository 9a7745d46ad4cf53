package com.talsatix.dfssclub.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews off the main thread, scaled down for thumbnails and
 * kept in a memory cache. A view shows the bitmap only while its tag is still the path that was
 * asked for, so recycled list rows never show another row's photo.
 */
public class SDCardImageLoader {

    /**
     * Up to an eighth of the heap, counted in bitmap bytes, shared by every loader.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * At most two files decode at once; others wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final int screenW;
    private final int screenH;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SDCardImageLoader(int screenW, int screenH) {
        this.screenW = screenW;
        this.screenH = screenH;
    }

    /**
     * @param smallRate the thumbnail is at most the screen size divided by this
     */
    public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
        // The size is in the key, so one file at two sizes caches twice.
        final String key = filePath + "#" + smallRate;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears a recycled view so it shows no earlier photo while this one loads.
        imageView.setImageDrawable(null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(filePath, Math.max(1, screenW / Math.max(1, smallRate)),
                        Math.max(1, screenH / Math.max(1, smallRate)));
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller must set the view's tag to filePath first; otherwise the
                        // bitmap is cached but never shown.
                        if (filePath.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int maxW, int maxH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass decodes no pixels; no size means the file is not a readable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves while both sides stay at least the limit: 4000x3000 for 540x960 gives sample 2, a
        // 2000x1500 decode.
        while (options.outWidth / (sample * 2) >= maxW && options.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
