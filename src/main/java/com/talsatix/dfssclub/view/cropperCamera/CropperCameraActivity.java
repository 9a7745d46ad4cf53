/*
 * Starts CameraShot.onCaptureLayout with this activity as the Callback that receives onPicture and
 * onCameraError. It sizes an on-screen frame to the caller's proportions. When a picture arrives,
 * it crops the picture's centre by the frame-to-preview ratio and writes it as a JPEG under the
 * app cache. Every outcome finishes the activity: a written file with RESULT_OK, and any failure
 * through onCameraError. The CameraShot is kept so onDestroy can release it.
 */
package com.talsatix.dfssclub.view.cropperCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.view.CameraShot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photographs a document inside a frame of the caller's proportions (extras "mywidth" and
 * "myheitht"; none gives the whole picture) and returns the JPEG file of the framed part in the
 * extra "path". Cancel, back, or a device without a usable camera end it with RESULT_CANCELED.
 */
public class CropperCameraActivity extends Activity implements CameraShot.Callback {

    /**
     * Stays null when onCreate exits early for lack of a camera.
     */
    private CameraShot cameraShot;
    private View frame;
    private SurfaceView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A negative id means no matching camera. The activity then finishes before
        // setContentView, so preview and frame are never set.
        int cameraId = CameraShot.findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        if (cameraId < 0) {
            onCameraError();
            return;
        }
        setContentView(R.layout.camera_capture);
        preview = (SurfaceView) findViewById(R.id.camera_preview);
        frame = findViewById(R.id.camera_frame);
        ((TextView) findViewById(R.id.camera_hint)).setText("请将证件放入框内拍摄");
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 for a missing key, which sizeFrame treats as having no proportions.
        int width = extras == null ? 0 : extras.getInt("mywidth");
        int height = extras == null ? 0 : extras.getInt("myheitht");
        sizeFrame(width, height);
        // Runs after the layout and frame are set up.
        cameraShot = CameraShot.onCaptureLayout(this, cameraId, this);
    }

    /** The frame takes 90% of the screen width in the caller's proportions, or the whole preview. */
    private void sizeFrame(int width, int height) {
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        // A zero or negative value in either extra falls back to the whole preview.
        if (width <= 0 || height <= 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
            // Multiplies before the integer division. For example, width 972 with extras 856×540
            // gives 972*540/856 = 613.
            lp.height = lp.width * height / width;
        }
        frame.setLayoutParams(lp);
    }

    @Override
    public void onPicture(Bitmap picture) {
        Bitmap cropped = picture;
        // Crops only once both views have been measured; otherwise the whole picture is saved.
        if (preview.getWidth() > 0 && preview.getHeight() > 0 && frame.getWidth() > 0) {
            // Gives the share of the preview that the frame covers, capped at 1, as a factor for
            // the picture's sides. For example, frame 500×500 over preview 1000×2000 gives 0.5 and
            // 0.25.
            float fw = Math.min(1f, frame.getWidth() / (float) preview.getWidth());
            float fh = Math.min(1f, frame.getHeight() / (float) preview.getHeight());
            // Math.max keeps createBitmap from getting a zero size.
            int w = Math.max(1, (int) (picture.getWidth() * fw));
            int h = Math.max(1, (int) (picture.getHeight() * fh));
            // Takes the centred crop. A 3000×4000 picture with the factors above gives 1500×1000
            // at (750,1500).
            cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        }
        // Files go to a "camera" folder in the cache, named by timestamp, so each capture gets a
        // new file.
        File dir = new File(getCacheDir(), "camera");
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            // A folder that cannot be made goes through the same IOException path as a write
            // failure.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // onCameraError ends the activity with RESULT_CANCELED, and return skips the OK result
            // below.
            onCameraError();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        // Uses the absolute path so the caller can open the file directly.
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraError() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished before any capture started.
        if (cameraShot != null) {
            cameraShot.release();
        }
        super.onDestroy();
    }
}
