/*
 * Keeps the upload state in fields shared across calls: fileUploads and tempFiles grow with each
 * compressPhoto(), uploadNotifies is set from the UPLOAD_NOTIFY reply, and uploadIndex walks both
 * lists in step during a run. Each PUT goes through Volley and its success callback starts the
 * next one, so only one file is in flight at a time. A run always ends in finishUpload(), which
 * empties fileUploads, while the compressed files stay on disk until clearTemp().
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.RequestCode;
import com.talsatix.dfssclub.result.ResultGetUploadNotify;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of screens that upload photos: take (request 5) or pick (request 6) them, compressPhoto()
 * each into a temporary JPEG listed in fileUploads, send fileUploads with UPLOAD_NOTIFY, put its
 * reply in uploadNotifies (one entry per announced file, in order: its fileUploadId, the uploadUrl
 * to PUT it to and the url it is shown at), then uploadNextPhoto(false) sends each file one by one,
 * collects the fileUploadIds and calls onFinishUpload().
 */
public abstract class UploadPhotoBaseActivity extends DataLoadActivity {
    /**
     * Cap on the longer side, in pixels, after the power-of-two subsampling in compressPhoto.
     */
    private static final int MAX_SIDE = 1280;

    protected String capturePhotoPath;
    protected List<FileUpload> fileUploads = new ArrayList<>();
    protected List<ResultGetUploadNotify.Data.Files> uploadNotifies = new ArrayList<>();
    protected List<String> fileUploadIds = new ArrayList<>();
    /**
     * Every compressed file written, kept apart from fileUploads so clearTemp can still delete
     * them after fileUploads is cleared.
     */
    private List<File> tempFiles = new ArrayList<>();
    /**
     * Index of the file being sent; fileUploads and uploadNotifies are paired by it, so both must
     * list the files in the same order.
     */
    private int uploadIndex;

    /**
     * A compressed photo as UPLOAD_NOTIFY announces it.
     */
    public static class FileUpload {
        private String fileName;
        private long fileSize;
        private String contentType = "image/jpeg";
        /**
         * transient keeps the File out of the announced fields; it is held only for reading the
         * bytes to upload.
         */
        private transient File file;

        FileUpload(File file) {
            this.file = file;
            this.fileName = file.getName();
            // The size is taken once, after the JPEG has been written.
            this.fileSize = file.length();
        }
    }

    protected abstract int getMaxPhotoNum();

    protected abstract void onFinishUpload();

    /**
     * 拍照: the camera writes to capturePhotoPath; the result comes with request code 5.
     */
    protected void takePhoto() {
        // The millisecond timestamp keeps successive captures from overwriting each other's files.
        File photo = new File(F.imagesFolder, "capture_" + System.currentTimeMillis() + ".jpg");
        capturePhotoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs write access to the FileProvider uri to save the picture there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, RequestCode.CAPTURE_PHOTO);
    }

    /**
     * 从相册选择: up to getMaxPhotoNum() photos; the result comes with request code 6, "code" 100
     * and the paths in "path".
     */
    protected void selectPhoto() {
        Bundle bundle = new Bundle();
        bundle.putInt("max_number_selectable", getMaxPhotoNum());
        switchActivityForResult(PhotoSelectActivity.class, RequestCode.SELECT_PHOTO, bundle);
    }

    /**
     * Scales the photo to at most MAX_SIDE pixels a side and adds it to fileUploads as a JPEG.
     * A path that is not a readable image (such as the "image_add_url" tile) is skipped. May run
     * off the main thread.
     */
    protected void compressPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions; a path that is not an image leaves them
        // non-positive and is skipped.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        int sample = 1;
        // Example: a 4000x3000 photo gives 4000 > 1280 at 1, 2000 > 1280 at 2 and 1000 at 4, so it
        // decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        // The tempFiles count keeps names apart when two photos are compressed in the same
        // millisecond.
        File out = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + tempFiles.size() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // The bitmap is recycled whether or not the write worked; when it fails neither list
            // gets the file.
            bitmap.recycle();
        }
        tempFiles.add(out);
        fileUploads.add(new FileUpload(out));
    }

    /**
     * @param isContinue false starts the uploads of uploadNotifies afresh; true goes on with the
     *                   next one
     */
    protected void uploadNextPhoto(boolean isContinue) {
        // A fresh run resets the index and the collected ids and shows the progress HUD that
        // finishUpload dismisses.
        if (!isContinue) {
            uploadIndex = 0;
            fileUploadIds.clear();
            showProgressHUD();
        }
        // The run ends when either list is used up; with empty lists it finishes at once and
        // onFinishUpload sees no ids.
        if (uploadNotifies == null || uploadIndex >= uploadNotifies.size() || uploadIndex >= fileUploads.size()) {
            finishUpload();
            return;
        }
        final ResultGetUploadNotify.Data.Files notify = uploadNotifies.get(uploadIndex);
        final byte[] body;
        try {
            body = readFile(fileUploads.get(uploadIndex).file);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片上传失败");
            finishUpload();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.PUT, notify.getUploadUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The id is collected only after the PUT succeeds; the callback then
                        // advances the index and sends the next file.
                        fileUploadIds.add(notify.getFileUploadId());
                        uploadIndex++;
                        uploadNextPhoto(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("图片上传失败");
                        finishUpload();
                    }
                }) {
            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "image/jpeg";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }
        };
        F.addRequest(request, 60);
    }

    /**
     * Ends an upload run, whole or broken off: fileUploadIds holds the ids uploaded so far.
     */
    private void finishUpload() {
        dismissProgressHUD();
        // Clearing fileUploads makes the index check fail for any later run until compressPhoto
        // fills the list again.
        fileUploads.clear();
        onFinishUpload();
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Deletes the compressed copies.
     */
    protected void clearTemp() {
        for (File file : tempFiles) {
            file.delete();
        }
        // tempFiles is emptied even for files that delete() could not remove.
        tempFiles.clear();
        fileUploads.clear();
    }
}
