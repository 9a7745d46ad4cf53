/*
 * downFile queues onStart on the main thread, then runs download on a new thread and queues
 * onSuccessful, only when a file came back, followed by onFinish. Every failure, from folder
 * creation through a non-200 status to an I/O error, makes download return null, so only onFinish
 * follows.
 */
package com.talsatix.dfssclub.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on a worker thread. The file is written under a temporary name and
 * renamed when complete, so a broken transfer never leaves a file that looks finished.
 */
public class DownLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void downFile(final String url, final String dir, final String fileName,
                                final DownLoadStateListener listener) {
        // onStart is queued before the thread starts, so it runs before any progress callback
        // posted to the same handler.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread() {
            @Override
            public void run() {
                final File file = download(url, dir, fileName, listener);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            listener.onSuccessful(file);
                        }
                        listener.onFinish();
                    }
                });
            }
        }.start();
    }

    private static File download(String url, String dir, String fileName, final DownLoadStateListener listener) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File target = new File(folder, fileName);
        // FileOutputStream truncates, so a .part file left by an earlier failure is overwritten.
        File temp = new File(folder, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 ends with null before the .part file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength is -1 when no length is sent or it exceeds int range; then no
            // progress is reported.
            final int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                int done = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is copied into a final local because the posted Runnable runs
                        // later, after done has grown.
                        final int current = done;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDowning(total, current);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The old file is removed first, since renameTo may refuse to replace an existing
            // target.
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target) ? target : null;
        } catch (IOException e) {
            e.printStackTrace();
            // Drops the partial .part file after an I/O error.
            temp.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
