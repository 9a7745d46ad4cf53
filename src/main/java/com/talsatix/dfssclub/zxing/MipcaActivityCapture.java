/*
 * Scans one preview frame at a time. Once the surface exists, it opens the camera, starts the
 * preview and requests a single frame. Each frame is decoded on a background HandlerThread, and
 * the outcome is posted back to the main looper. There the activity either finishes through
 * onDecoded or requests the next single frame. The main-thread callbacks check the done flag and
 * the camera field before touching the camera, so work arriving after a result, cancel or release
 * is dropped. Subclasses override onDecoded to act on the text before it is returned.
 */
package com.talsatix.dfssclub.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.talsatix.dfssclub.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR code scanner: decodes the camera preview with ZXing and ends with RESULT_OK and the
 * decoded text in the extra "result". Cancel, back, or a device without a usable camera end it
 * with RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The extra key that callers read the decoded text from.
     */
    public static final String EXTRA_RESULT = "result";

    /**
     * Null before surfaceCreated and after releaseCamera. Callbacks treat null as the signal to
     * stop.
     */
    private Camera camera;
    /**
     * Created in onCreate and quit in onDestroy; it stays null when onCreate cancels early.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Brings decode results back to the main thread, where the camera and activity are touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set by onDecoded or cancel and never cleared.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancels before the layout or decode thread exist, which is why onDestroy checks
        // decodeThread for null.
        if (Camera.getNumberOfCameras() == 0) {
            cancel();
            return;
        }
        setContentView(R.layout.scan_capture);
        findViewById(R.id.scan_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The HandlerThread must be started before getLooper gives the looper used by
        // decodeHandler.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open opens the first back-facing camera and returns null if there is none.
            // Open failures throw, and the catch below handles them.
            camera = Camera.open();
            if (camera == null) {
                cancel();
                return;
            }
            // Rotates only the on-screen preview to portrait. Frames passed to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Sets continuous focus only when it is listed as supported, since setParameters
            // rejects unsupported modes.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame. The next one is requested only after a
            // failed decode, so at most one frame is in flight.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure while opening or starting the camera cancels the scan.
            cancel();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera when the surface goes away. If the surface is created again,
        // surfaceCreated opens the camera anew.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera c) {
        // Drops frames that arrive after a result, a cancel or a release.
        if (done || camera == null) {
            return;
        }
        // Reads the preview size now, while the camera is known to be open, because decode runs
        // later on the other thread.
        final Camera.Size size = c.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks again, since the activity may have finished or the camera been
                        // released while the decode ran.
                        if (done || camera == null) {
                            return;
                        }
                        if (text != null) {
                            onDecoded(text);
                        } else {
                            // A failed frame leads to a request for exactly one more frame, which
                            // keeps the loop going.
                            camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * The text of a QR code in a YUV (NV21) frame, or null when none is found.
     */
    public static String decode(byte[] yuv, int width, int height) {
        // The hints limit ZXing to QR codes, read the text as UTF-8, and trade speed for accuracy
        // with TRY_HARDER.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // The luminance source reads the first width*height bytes, the Y plane of NV21, over
            // the whole frame without mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Hands the decoded text back to the caller and closes the scanner.
     */
    protected void onDecoded(String text) {
        // done is set first so that any posted runnables still pending return early.
        done = true;
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        done = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Removes the callback before stopping the preview, and nulls camera so posted work
            // stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        if (decodeThread != null) {
            // Discards decode tasks that have not started; a running one finishes, and its main
            // post then finds camera null.
            decodeThread.quit();
        }
        super.onDestroy();
    }
}
