/*
 * Lets the user view and replace the photo stored as their ID avatar. On start it fetches the
 * current avatar URL and intro text. Tapping upload shows a hint dialog, then an action sheet: the
 * camera option opens CropperCameraActivity, whose returned path is uploaded directly, and the
 * gallery option is cropped to 5:7 first, as is a CAPTURE_PHOTO result after EXIF rotation. The
 * chosen file is compressed off the UI thread, announced with UPLOAD_NOTIFY, uploaded by the
 * inherited steps and finally saved with POST_ID_AVATAR, with avatarImg carrying the URL between
 * these stages.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.RequestCode;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetUploadNotify;
import com.talsatix.dfssclub.result.ResultStudentIdAvatar;
import com.talsatix.dfssclub.view.cropperCamera.CropperCameraActivity;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.neusmart.common.view.crop.Crop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MyPhotoActivity extends UploadPhotoBaseActivity
    implements View.OnClickListener, OnItemClickListener {

  private TextView tv_info;
  /**
   * Last EXIF rotation read for a CAPTURE_PHOTO result; it is 0 when the file has no rotation tag.
   */
  int degree;
  private ImageView iv_id_card3;
  private DisplayImageOptions photoOptions;
  private AlertView mPhotoMenuView;
  /**
   * URL sent as idAvatarUrl in POST_ID_AVATAR. GET_ID_AVATAR seeds it, and onFinishUpload replaces
   * it with the first uploaded file's URL.
   */
  private String avatarImg = "";

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_my_photo;
  }

  @Override
  protected int getMaxPhotoNum() {
    return 1;
  }

  @Override
  protected void init() {
    loadExtraData();
    initView();
    setListener();
    loadData(API.GET_ID_AVATAR, true);
  }

  private void loadExtraData() {
    Bundle data = getIntent().getExtras();
    if (data == null) {
      return;
    }
  }

  private void initView() {
    // The two items reach onItemClick as index 0 for taking a photo and index 1 for picking one
    // from the phone.
    mPhotoMenuView = new AlertView(null, null, "取消", null, new String[] {"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
    iv_id_card3 = (ImageView) findViewById(R.id.iv_id_card3);
    tv_info = (TextView) findViewById(R.id.tv_info);
    // RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888, which is enough for an
    // opaque photo.
    photoOptions =
        new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.bg_default_image) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.bg_default_image) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.bg_default_image) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
  }

  private void setListener() {
    int[] clickIds =
        new int[] {
          R.id.back_up,
          R.id.rl_add_photo_container3,
          R.id.iv_id_card3,
          R.id.upload_photo,
        };
    for (int id : clickIds) {
      findViewById(id).setOnClickListener(this);
    }
  }

  @Override
  protected void initParams(MParam mParam) {
    // Attaches the inherited fileUploads list to the notify call and the current avatarImg to the
    // save call; other APIs go out with no extra parameters.
    switch (mParam.getApi()) {
      case UPLOAD_NOTIFY:
        mParam.addParam("fileUploads", fileUploads);
        break;
      case POST_ID_AVATAR:
        mParam.addParam("idAvatarUrl", avatarImg);
        break;
    }
    loadData(mParam);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_up:
        onBackPressed();
        break;

      case R.id.upload_photo:
        showOneInchPhotoHintDialog();
        break;
    }
  }

  private void showOneInchPhotoHintDialog() {
    final CustomAlertDialog dialog = new CustomAlertDialog(this);
    dialog.setLeftButton(R.string.cancel);
    dialog.setRightButton(R.string.ok);
    TextView tvMessage = new TextView(this);
    tvMessage.setGravity(Gravity.CENTER);
    tvMessage.setTextSize(16);
    tvMessage.setText("您上传的照片将作为驾驶本照片，建议您上传标准的电子版一寸白底彩色照片。");
    tvMessage.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    dialog.addContentView(tvMessage);
    // Only the confirm button continues to the photo source menu; the cancel callback does nothing
    // further.
    dialog.setOnNewClickListener(
        new OnNewClickListener() {
          @Override
          public void onLeftClick() {}

          @Override
          public void onRightClick() {
            mPhotoMenuView.show();
          }
        });
    dialog.show();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  public void requestCameraAndTakePhoto() {
    RxPermissions rxPermissions = new RxPermissions(this);
    // Camera permission is asked first, and only when it is granted does doTakePhoto ask for
    // storage permission, so both are needed before the camera screen opens.
    rxPermissions
            .request(Manifest.permission.CAMERA)
            .subscribe(
                    granted -> {
                      if (granted) {
                        doTakePhoto();
                      } else {
                        showToast("相机权限授权失败，请到设置里开启权限");
                      }
                    });
  }

  private void doTakePhoto() {
    Bundle data = new Bundle();
    // These extras carry 7 and 5, the same 5:7 ratio that beginCrop uses for gallery photos.
    data.putInt("myheitht", 7);
    data.putInt("mywidth", 5);

    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions
            .request(Manifest.permission
                  .WRITE_EXTERNAL_STORAGE)
        .subscribe(
            granted -> {
              if (granted) {
                // Request code 25 is matched in onActivityResult, where the returned path extra is
                // compressed and uploaded with no further crop.
                switchActivityForResult(CropperCameraActivity.class, 25, data);
              } else {
                showToast("读写权限授权失败，请到设置里开启权限");
              }
            });
  }

  @Override
  public void onItemClick(Object o, int position) {
    if (position == -1) {
      // 取消
    } else {
      if (o == mPhotoMenuView) {
        switch (position) {
          case 0:
            requestCameraAndTakePhoto();
            break;

          case 1:
            selectPhoto();
            break;
        }
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results proceed; a cancelled camera, crop or picker changes nothing.
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case RequestCode.CAPTURE_PHOTO:
          // The file is rewritten upright before cropping so the crop frame matches the photo as
          // seen. A degree of 0 leaves it as is.
          degree = readPictureDegree(capturePhotoPath);
          if (degree == 90) {
            adjustPhotoRotation(capturePhotoPath, 90);
          }
          if (degree == 180) {
            adjustPhotoRotation(capturePhotoPath, 180);
          }
          if (degree == 270) {
            adjustPhotoRotation(capturePhotoPath, 270);
          }
          beginCrop(Uri.fromFile(new File(capturePhotoPath)));
          break;

        case Crop.REQUEST_CROP:
          processPhotosAndUpload(Crop.getOutput(data).getPath());
          break;
        case RequestCode.SELECT_PHOTO:
          addSelectPhoto(data);
          break;
        case 25:
          processPhotosAndUpload(data.getExtras().getString("path"));
          break;
      }
    }
  }

  private void beginCrop(Uri source) {
    // One fixed cache file is reused, so each crop overwrites the previous output. The aspect is 5
    // wide by 7 tall, for example a 500 by 700 crop.
    Uri out = Uri.fromFile(new File(getCacheDir(), "cropped"));
    Crop.of(source, out).withAspect(5, 7).start(this);
  }

  private void addSelectPhoto(Intent data) {
    // Only a result carrying code 100 is used, and only its first path is cropped, in line with
    // the single photo that getMaxPhotoNum allows.
    if (data.getIntExtra("code", -1) != 100) {
      return;
    }
    List<String> selectedPhotos = data.getStringArrayListExtra("path");
    beginCrop(Uri.fromFile(new File(selectedPhotos.get(0))));
  }

  private void processPhotosAndUpload(String... photoPaths) {
    // The progress HUD brackets the compression, which runs in doInBackground so the file work
    // stays off the UI thread.
    new AsyncTask<String, Void, Void>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressHUD();
      }

      @Override
      protected Void doInBackground(String... strings) {
        // An exception ends the loop early without a report, but onPostExecute still sends
        // UPLOAD_NOTIFY.
        try {
          for (String photoPath : strings) {
            compressPhoto(photoPath);
          }
        } catch (Exception e) {

        }
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dismissProgressHUD();
        loadData(API.UPLOAD_NOTIFY, true);
      }
    }.execute(photoPaths);
  }

  @Override
  protected void onFinishUpload() {
    // With no uploaded file ids nothing is posted and avatarImg keeps its old value. Otherwise the
    // first notify entry's URL becomes the new avatar before clearTemp runs.
    if (fileUploadIds.size() == 0) {
      return;
    }
    avatarImg = uploadNotifies.get(0).getUrl();
    clearTemp();
    loadData(API.POST_ID_AVATAR, true);
  }

  private int readPictureDegree(String path) {
    // ROTATE_90, ROTATE_180 and ROTATE_270 give those degrees. Any other tag, including a missing
    // one read as NORMAL, or an unreadable file gives 0.
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      int orientation =
          exifInterface.getAttributeInt(
              ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  public void adjustPhotoRotation(String path, final int orientationDegree) {
    Bitmap bm = BitmapFactory.decodeFile(path);
    Matrix m = new Matrix();
    // The bitmap rotates about its centre with filtering, and createBitmap sizes the output to the
    // rotated bounds, so a 4000x3000 image turned 90 degrees comes out 3000x4000.
    m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
    Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    if (bm != null) {
      bm.recycle();
    }
    // The only call site passes capturePhotoPath as path, so the rotated JPEG at quality 100
    // replaces the source file.
    File f = new File(capturePhotoPath);

    try {
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));

      bm1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
      bos.close();
    } catch (Exception e) {

    }
  }

  @Override
  protected void disposeResult(API api, String jsonStr) {
    super.disposeResult(api, jsonStr);
    if (jsonStr == null) {
      return;
    }
    switch (api) {
      case UPLOAD_NOTIFY:
        ResultGetUploadNotify notifyResult = fromJson(jsonStr, ResultGetUploadNotify.class);
        // A failed notify shows the server message and stops, so no upload or avatar post follows.
        if (!notifyResult.isSuccess()) {
          showToast(notifyResult.getFriendlyMessage());
          return;
        }
        // The returned file list is stored for the inherited upload steps and for onFinishUpload,
        // which reads its first entry.
        uploadNotifies = notifyResult.getData().getFiles();
        uploadNextPhoto(false);
        break;
      case GET_ID_AVATAR:
        ResultStudentIdAvatar result = fromJson(jsonStr, ResultStudentIdAvatar.class);
        if (!result.isSuccess()) {
          return;
        }
        // The intro text replaces the layout's default only when it is non-empty, and the existing
        // URL seeds avatarImg.
        if (!TextUtils.isEmpty(result.getData().getIntroductionOfPostIdAvatar())) {
          tv_info.setText(result.getData().getIntroductionOfPostIdAvatar());
        }
        avatarImg = result.getData().getIdAvatarUrl();
        ImageLoaderUtil.display(this, result.getData().getIdAvatarUrl(), iv_id_card3, photoOptions);
        break;
      case POST_ID_AVATAR:
        Result postResult = fromJson(jsonStr, Result.class);
        // The server message is shown whether or not the save succeeded; only on success is the
        // image shown again from avatarImg.
        showToast(postResult.getFriendlyMessage());
        if (!postResult.isSuccess()) {
          return;
        }
        ImageLoaderUtil.display(this, avatarImg, iv_id_card3, photoOptions);
        break;
    }
  }
}
