/*
 * The preview surface drives the camera's life: surfaceCreated opens the camera, sets the preview
 * rotation and starts the preview, and surfaceDestroyed releases it. rotation and front, worked
 * out once at open, are reused by takePicture to turn the JPEG the camera returns into an upright
 * bitmap. busy allows one picture at a time, and every failure ends in Callback.onCameraError.
 */
package com.talsatix.dfssclub.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talsatix.dfssclub.R;

/**
 * Runs a camera preview on a SurfaceView and takes still pictures, handed over upright as the
 * user saw them (a front camera's picture is mirrored like its preview).
 */
public class CameraShot implements SurfaceHolder.Callback {

    public interface Callback {
        void onPicture(Bitmap picture);

        void onCameraError();
    }

    private final Activity activity;
    private final int cameraId;
    private final Callback callback;
    private Camera camera;
    private int rotation;
    private boolean front;
    private boolean busy;

    /**
     * The id of a camera facing that way, else of any camera; -1 when the device has none.
     */
    public static int findCamera(int facing) {
        // Example: with one back camera and facing front, the loop finds no match and returns 0;
        // with no cameras it returns -1.
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    public CameraShot(Activity activity, SurfaceView preview, int cameraId, Callback callback) {
        this.activity = activity;
        this.cameraId = cameraId;
        this.callback = callback;
        preview.getHolder().addCallback(this);
    }

    /**
     * A CameraShot on the camera_capture layout of activity: its preview, its take button taking a
     * picture and its cancel button reporting onCameraError.
     */
    public static CameraShot onCaptureLayout(Activity activity, int cameraId, final Callback callback) {
        // The layout must already be set on activity, since its views are looked up here.
        final CameraShot shot = new CameraShot(activity, (SurfaceView) activity.findViewById(R.id.camera_preview),
                cameraId, callback);
        activity.findViewById(R.id.camera_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shot.takePicture();
            }
        });
        activity.findViewById(R.id.camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reuses onCameraError, so the caller handles it like a failure.
                callback.onCameraError();
            }
        });
        return shot;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            int degrees = displayDegrees();
            // Example for a back camera: sensor orientation 90 and display rotation 0 give 90. For
            // a front camera at 270 with display 0, rotation is 270 and the preview orientation
            // set below is 90, since the front preview is mirrored.
            rotation = front ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(front ? (360 - rotation) % 360 : rotation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // release clears any half-opened camera before the error is reported.
            release();
            callback.onCameraError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    public void takePicture() {
        // A tap while no camera is open or a picture is still pending is ignored.
        if (camera == null || busy) {
            return;
        }
        busy = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                busy = false;
                Bitmap raw = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (raw == null) {
                    callback.onCameraError();
                    return;
                }
                Matrix matrix = new Matrix();
                // Rotating first and then mirroring a front picture horizontally gives the
                // upright, mirrored image the preview showed.
                matrix.postRotate(rotation);
                if (front) {
                    matrix.postScale(-1, 1);
                }
                callback.onPicture(Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, true));
                // The camera stops its preview after taking a picture, so it is started again for
                // the next shot.
                c.startPreview();
            }
        });
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // busy is cleared too, so a pending picture does not block the next camera.
        busy = false;
    }

    private int displayDegrees() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
