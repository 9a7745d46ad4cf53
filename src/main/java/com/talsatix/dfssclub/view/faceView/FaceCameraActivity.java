package com.talsatix.dfssclub.view.faceView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.DataLoadActivity;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.view.CameraShot;

import java.io.ByteArrayOutputStream;

/**
 * Checks that the person applying is the ID card's holder: takes a photo of the face (front
 * camera where there is one) and asks the server (POST_FACE_AI_CHECK with "name", "idNum" from
 * the extras and "faceImg", the photo as base64 JPEG) whether it matches. The answer ends the
 * screen with RESULT_OK and the boolean extra "past". Cancel, back, or a device without a usable
 * camera end it with RESULT_CANCELED; a failed request lets the user try again.
 */
public class FaceCameraActivity extends DataLoadActivity implements CameraShot.Callback {

    /**
     * Caps the longer side of the uploaded photo, in pixels, to keep the base64 request small.
     */
    private static final int MAX_SIDE = 640;

    private CameraShot cameraShot;
    private String faceImg;

    @Override
    protected int getLayoutResID() {
        return R.layout.camera_capture;
    }

    @Override
    protected void init() {
        int cameraId = CameraShot.findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (cameraId < 0) {
            onCameraError();
            return;
        }
        ((TextView) findViewById(R.id.camera_hint)).setText("请正对屏幕，将面部放入框内拍摄");
        View frame = findViewById(R.id.camera_frame);
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        // A square frame for the face.
        lp.height = lp.width;
        frame.setLayoutParams(lp);
        cameraShot = CameraShot.onCaptureLayout(this, cameraId, this);
    }

    @Override
    public void onPicture(Bitmap picture) {
        // For example, 1920 by 1080 gives a scale of 1/3 and 640 by 360. Smaller pictures keep a
        // scale of 1 and are never enlarged.
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(picture.getWidth(), picture.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * scale)),
                Math.max(1, (int) (picture.getHeight() * scale)), true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        // NO_WRAP keeps the base64 on one line so it goes out as a single parameter value.
        faceImg = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        // The photo waits in faceImg until initParams builds the request.
        loadData(API.POST_FACE_AI_CHECK, true);
    }

    @Override
    public void onCameraError() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void initParams(MParam params) {
        if (params.getApi() == API.POST_FACE_AI_CHECK) {
            params.addParam("name", getIntent().getStringExtra("name"));
            params.addParam("idNum", getIntent().getStringExtra("idNum"));
            params.addParam("faceImg", faceImg);
            loadData(params);
        }
    }

    @Override
    protected void disposeResult(API api, String strResult) {
        if (api != API.POST_FACE_AI_CHECK) {
            return;
        }
        // Null means the request failed. The screen stays open so another photo can be taken.
        if (strResult == null) {
            showToast("人脸核验请求失败，请重新拍摄");
            return;
        }
        Result result = fromJson(strResult, Result.class);
        // A failed check still ends the screen, with "past" set to false.
        if (!result.isSuccess()) {
            showToast(result.getFriendlyMessage());
        }
        Intent data = new Intent();
        data.putExtra("past", result.isSuccess());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (cameraShot != null) {
            cameraShot.release();
        }
        super.onDestroy();
    }
}
