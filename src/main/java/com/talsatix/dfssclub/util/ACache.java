/*
 * Keeps one ACache per cache folder, and get rebuilds it only when the folder changes. Both put
 * overloads turn the value into bytes, by Java serialization or as PNG, and pass them to write;
 * getAsObject and getAsBitmap take bytes from read and decode them. Keys map to file names through
 * URL-encoding.
 */
package com.talsatix.dfssclub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A small file cache under the app's cache folder. Each entry is one file: the time it expires at
 * (0 for never) followed by the value's bytes. An expired entry is deleted when it is read.
 * Putting null removes the entry.
 */
public class ACache {

    private static ACache instance;

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The folder comes from the application context, and the instance keeps only a File, so no
     * Context is retained.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        if (instance == null || !instance.cacheDir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime seconds the entry stays readable; 0 keeps it until it is replaced
     */
    public void put(String key, Serializable value, int saveTime) {
        // A null value deletes the entry, so later reads return null.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream into bytes before toByteArray; otherwise the tail
            // of the serialized data could be missing.
            out.close();
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument; bitmap entries never expire because
        // saveTime is 0.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, bytes.toByteArray(), 0);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // readObject fails on bytes that are not a serialized object, such as a bitmap
                // stored under the same key; the catch returns null then.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        try {
            // URL-encoding turns a slash into %2F, so the key a/b becomes the single file name
            // a%2Fb.
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        // If the folder cannot be created, the value is dropped without notice.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        // Expiry is absolute wall-clock milliseconds: saveTime 60 written at time t expires at t +
        // 60000. The 1000L makes the product long, so large saveTime values do not overflow int.
        long expiresAt = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        File target = file(key);
        // Writing a .tmp sibling and then renaming it keeps readers from seeing a half-written
        // entry.
        File temp = new File(cacheDir, target.getName() + ".tmp");
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(temp));
            try {
                out.writeLong(expiresAt);
                out.write(data);
            } finally {
                out.close();
            }
            // If renaming fails, the new value is discarded and any older file for the key stays.
            if (!temp.renameTo(target)) {
                temp.delete();
            }
        } catch (IOException e) {
            temp.delete();
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists() || f.length() < 8) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            try {
                long expiresAt = in.readLong();
                // An expired file is deleted on this read; the stream is closed first, and the
                // second close in finally does nothing.
                if (expiresAt != 0 && System.currentTimeMillis() > expiresAt) {
                    in.close();
                    f.delete();
                    return null;
                }
                // The value length is the file length minus the 8-byte header; the int cast
                // assumes the entry is under 2 GB.
                byte[] data = new byte[(int) f.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
