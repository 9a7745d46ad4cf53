/*
 * Test photo library: take writes solid JPEG files and registers this class as the media provider.
 * Every query then returns the paths of those files in a single DATA column. The file list is
 * static, so the latest call to take decides what any query sees.
 */
package com.talsatix.dfssclub.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** The phone's photo library: JPEG files in a folder, listed by a media provider as MediaStore lists them. */
public class Photos extends ContentProvider {
    /**
     * This list is shared by take and query; the provider instance itself holds no state.
     */
    private static final List<String> paths = new ArrayList<>();

    /** Puts these photos (w x h each) in folder and in the library, oldest first. */
    public static List<String> take(File folder, int w, int h, String... names) throws IOException {
        // Clearing the list keeps photos taken for an earlier test out of this library.
        paths.clear();
        folder.mkdirs();
        for (String name : names) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.ORANGE);
            g.fillRect(0, 0, w, h);
            g.dispose();
            File f = new File(folder, name);
            // The images are JPEG-encoded with ImageIO, so the screens decode real files.
            ImageIO.write(img, "jpg", f);
            paths.add(f.getAbsolutePath());
        }
        // Registering under the MediaStore authority sends the app's media queries to this
        // provider.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        return paths;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Projection, selection and sort order are ignored: each query returns every path, in the
        // order it was taken.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String p : paths) {
            c.addRow(new Object[]{p});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The library is read-only here: insert, delete and update change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
