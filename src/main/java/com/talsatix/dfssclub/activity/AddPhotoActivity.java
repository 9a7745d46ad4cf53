/*
 * Lets a user re-supply the enrollment photos that an order has flagged as needing an update, then
 * submits the full set of image URLs for that order. Extras from the launching intent fill both
 * the current URLs and the need-update flags, and the flags decide which slots are shown and which
 * are required. Tapping a slot records its kind in imageType. A camera or gallery flow then
 * produces a framed file, which is compressed and uploaded through the UPLOAD_NOTIFY exchange, and
 * the result is written back into the URL field and image view that the same imageType selects.
 * The next button checks the required slots, posts GET_ENROLLMENT_UPDATEINFO, and closes with
 * RESULT_OK on success.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ImageType;
import com.talsatix.dfssclub.constants.RequestCode;
import com.talsatix.dfssclub.model.EnrollmentOrders;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetUploadNotify;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.talsatix.dfssclub.view.cropperCamera.CropperCameraActivity;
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

/**
 * loadData, fileUploads, uploadNotifies, fileUploadIds, capturePhotoPath, compressPhoto,
 * uploadNextPhoto, selectPhoto and clearTemp are not declared here and come from
 * UploadPhotoBaseActivity. This class adds the request parameters, the result handling and the
 * per-slot bookkeeping around them.
 */
public class AddPhotoActivity extends UploadPhotoBaseActivity implements View.OnClickListener, OnItemClickListener {

    //上传照片数量 = 1;
    @Override
    protected int getMaxPhotoNum() {
        // onFinishUpload reads only the first notify entry, which lines up with this cap of one
        // photo.
        return 1;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_photo;
    }

    private String ApplicationTypeId = "";
    private int enrollmentTemplate = 1;
    private LinearLayout layout_photo_1,layout_photo_2,layout_photo_3,layout_photo_4,
            layout_photo_5,layout_photo_6,layout_photo_7,layout_all_photo,layout_motor_class_photo,layout_residence;
    private DisplayImageOptions photoOptions;//图片显示选项控制器
    private DisplayImageOptions avaPhotoOptions;//头像
    private AlertView mPhotoMenuView;
    /**
     * Marks which of the seven slots the current photo belongs to. Each slot click sets it, and it
     * is read again when choosing the crop ratio and when routing the finished upload to a field
     * and view.
     */
    private int imageType;
    private int  isMotorbike;
    /**
     * Need-update flags copied from the order. Each one shows its slot in initView and makes its
     * URL mandatory in checkBeforeGoNext. They keep their false defaults when no extras arrive.
     */
    private Boolean needUpdateAvatarImg=false;
    private Boolean needUpdateIdFrontImg=false;
    private Boolean needUpdateIdBackImg=false;
    private Boolean needUpdateResidencePermitFrontImg=false;
    private Boolean needUpdateResidencePermitBackImg=false;
    private Boolean needUpdateMotorbikeLicenseImg=false;
    private Boolean needUpdateMotorbikeViceLicenseImg=false;


    /**
     * Current image URLs. They are seeded from the order, so unchanged images are sent back as
     * they are, and onFinishUpload overwrites one of them after each new upload.
     */
    private String orderId, idFrontImg, idBackImg,avatarImg,residencePermitFrontImg,
            residencePermitBackImg,motorbikeLicenseImg,motorbikeViceLicenseImg;
    private String expireTime, jdBaiTiaoRealPrice, originalPrice, realprice;
    private String accountType;
    private int drivingSchoolId;

    private ImageView iv_id_card,iv_id_card2,iv_id_card3,iv_id_card4,iv_id_card5,iv_id_card6,iv_id_card7;
    private TextView tv_title_1,tv_title_2,tv_title_3,tv_title_4;
    private EnrollmentOrders.Data.EnrollmentHistory enrollmentHistory1;


    /**
     * loadExtraData must run before initView, because every visibility choice reads the flags it
     * fills.
     */
    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        setListener();

    }
    private ScrollView mRootScrollView;
    private void loadExtraData() {
        mRootScrollView = (ScrollView) findViewById(R.id.scroll_view);
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its default: the flags stay false, so all slots are
        // hidden, and orderId and the URLs stay null.
        if (bundle == null) {
            return;
        }
        // The order arrives as a Serializable under the key "data". Its URLs and flags are copied
        // into fields so that later uploads can replace single URLs.
        enrollmentHistory1 = (EnrollmentOrders.Data.EnrollmentHistory) bundle.getSerializable("data");
        orderId=enrollmentHistory1.getOrderId();
        ApplicationTypeId=enrollmentHistory1.getApplicationTypeId();
        accountType = enrollmentHistory1.getNativeNamedt();
        drivingSchoolId = enrollmentHistory1.getDrivingSchoolId();

        idFrontImg = enrollmentHistory1.getIdFrontImg();
        avatarImg = enrollmentHistory1.getAvatarImg();
        idBackImg = enrollmentHistory1.getIdBackImg();
        residencePermitFrontImg = enrollmentHistory1.getResidencePermitFrontImg();
        residencePermitBackImg = enrollmentHistory1.getResidencePermitBackImg();
        motorbikeLicenseImg = enrollmentHistory1.getMotorbikeLicenseImg();
        motorbikeViceLicenseImg = enrollmentHistory1.getMotorbikeViceLicenseImg();

        needUpdateIdFrontImg = enrollmentHistory1.getNeedUpdateIdFrontImg();
        needUpdateAvatarImg = enrollmentHistory1.getNeedUpdateAvatarImg();
        needUpdateIdBackImg = enrollmentHistory1.getNeedUpdateIdBackImg();
        needUpdateResidencePermitFrontImg = enrollmentHistory1.getNeedUpdateResidencePermitFrontImg();
        needUpdateResidencePermitBackImg = enrollmentHistory1.getNeedUpdateResidencePermitBackImg();
        needUpdateMotorbikeLicenseImg = enrollmentHistory1.getNeedUpdateMotorbikeLicenseImg();
        needUpdateMotorbikeViceLicenseImg = enrollmentHistory1.getNeedUpdateMotorbikeViceLicenseImg();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        tv_title_1 = (TextView) findViewById(R.id.tv_title_1);
        tv_title_2 = (TextView) findViewById(R.id.tv_title_2);
        tv_title_3 = (TextView) findViewById(R.id.tv_title_3);
        tv_title_4 = (TextView) findViewById(R.id.tv_title_4);

        layout_photo_1 = (LinearLayout) findViewById(R.id.layout_photo_1);
        layout_photo_2 = (LinearLayout) findViewById(R.id.layout_photo_2);
        layout_photo_3 = (LinearLayout) findViewById(R.id.layout_photo_3);
        layout_photo_4 = (LinearLayout) findViewById(R.id.layout_photo_4);
        layout_photo_5 = (LinearLayout) findViewById(R.id.layout_photo_5);
        layout_photo_6 = (LinearLayout) findViewById(R.id.layout_photo_6);
        layout_photo_7 = (LinearLayout) findViewById(R.id.layout_photo_7);


        // A section header shows when either side of its document is flagged. For example, if the
        // ID front is flagged and the back is not, header 1 and slot 1 are visible and slot 2 is
        // gone.
        tv_title_1.setVisibility((needUpdateIdFrontImg || needUpdateIdBackImg) ? View.VISIBLE : View.GONE);
        tv_title_2.setVisibility((needUpdateResidencePermitFrontImg || needUpdateResidencePermitBackImg) ? View.VISIBLE : View.GONE);
        tv_title_3.setVisibility((needUpdateAvatarImg ) ? View.VISIBLE : View.GONE);
        tv_title_4.setVisibility((needUpdateAvatarImg ) ? View.VISIBLE : View.GONE);
        layout_photo_1.setVisibility((needUpdateIdFrontImg ) ? View.VISIBLE : View.GONE);
        layout_photo_2.setVisibility((needUpdateIdBackImg ) ? View.VISIBLE : View.GONE);
        layout_photo_3.setVisibility((needUpdateResidencePermitFrontImg ) ? View.VISIBLE : View.GONE);
        layout_photo_4.setVisibility((needUpdateResidencePermitBackImg ) ? View.VISIBLE : View.GONE);
        layout_photo_5.setVisibility((needUpdateAvatarImg ) ? View.VISIBLE : View.GONE);
        layout_photo_6.setVisibility((needUpdateMotorbikeLicenseImg ) ? View.VISIBLE : View.GONE);
        layout_photo_7.setVisibility((needUpdateMotorbikeViceLicenseImg ) ? View.VISIBLE : View.GONE);
        layout_residence = (LinearLayout) findViewById(R.id.layout_residence);
        layout_motor_class_photo = (LinearLayout) findViewById(R.id.layout_motor_class_photo);
        layout_all_photo = (LinearLayout) findViewById(R.id.layout_all_photo);
        // The motorbike section wraps the two licence slots, so it is hidden unless at least one
        // of them is required.
        layout_motor_class_photo.setVisibility((needUpdateMotorbikeViceLicenseImg||  needUpdateMotorbikeLicenseImg ) ? View.VISIBLE : View.GONE);

        initImageView();
    }

    private void initImageView() {

        iv_id_card = (ImageView) findViewById(R.id.iv_id_card);
        iv_id_card2 = (ImageView) findViewById(R.id.iv_id_card2);
        iv_id_card3 = (ImageView) findViewById(R.id.iv_id_card3);
        iv_id_card4 = (ImageView) findViewById(R.id.iv_id_card4);
        iv_id_card5 = (ImageView) findViewById(R.id.iv_id_card5);
        iv_id_card6 = (ImageView) findViewById(R.id.iv_id_card6);
        iv_id_card7 = (ImageView) findViewById(R.id.iv_id_card7);


        // Document slots use photoOptions and the avatar slot uses avaPhotoOptions. Both cache in
        // memory and on disk and decode as RGB_565, which takes two bytes per pixel, half of
        // ARGB_8888.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.car_banner_default)
                .showImageForEmptyUri(R.mipmap.car_banner_default)
                .showImageOnFail(R.mipmap.car_banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        avaPhotoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void setListener() {
        // Each container and its inner image view share one handler, so tapping either one starts
        // the same flow.
        int[] ids = {
                R.id.btn_next,
                R.id.login_btn_back,
                R.id.rl_add_photo_container,
                R.id.iv_id_card,
                R.id.rl_add_photo_container2,
                R.id.iv_id_card2,
                R.id.rl_add_photo_container3,
                R.id.iv_id_card3,
                R.id.rl_add_photo_container4,
                R.id.iv_id_card4,
                R.id.rl_add_photo_container5,
                R.id.iv_id_card5,
                R.id.rl_add_photo_container6,
                R.id.iv_id_card6,
                R.id.rl_add_photo_container7,
                R.id.iv_id_card7,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        switch (view.getId()) {
            case R.id.login_btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                checkBeforeGoNext();
                break;
            // Document slots go straight to the camera; only the avatar slot offers a choice
            // between camera and gallery.
            case R.id.rl_add_photo_container://拍摄身份证正面
            case R.id.iv_id_card:
                imageType=ImageType.IMAGE_ID_FRONTIMG;
                requestCameraAndTakePhoto();
                break;
            case R.id.rl_add_photo_container2://拍摄身份证背面
            case R.id.iv_id_card2:
                imageType=ImageType.IMAGE_ID_BACKING;
                requestCameraAndTakePhoto();
                break;
            case R.id.rl_add_photo_container3://一寸照片
            case R.id.iv_id_card3:
                // This activity is the listener, so the chosen item comes back to onItemClick.
                // imageType is set here, so either choice targets the avatar.
                mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
                imageType=ImageType.IMAGE_AVATARIMG;
                mPhotoMenuView.show();
                break;
            case R.id.rl_add_photo_container4://拍摄居住证正面
            case R.id.iv_id_card4:
                imageType=ImageType.IMAGE_RESIDENCE_FRONTIMG;
                requestCameraAndTakePhoto();
                break;
            case R.id.rl_add_photo_container5://拍摄居住证背面
            case R.id.iv_id_card5:
                imageType=ImageType.IMAGE_RESIDENCE_BACKING;
                requestCameraAndTakePhoto();
                break;
            case R.id.rl_add_photo_container6://拍摄驾驶证正本
            case R.id.iv_id_card6:
                imageType=ImageType.IMAGE_DRIVER_FRONTIMG;
                requestCameraAndTakePhoto();
                break;
            case R.id.rl_add_photo_container7://拍摄驾驶证副本
            case R.id.iv_id_card7:
                imageType=ImageType.IMAGE_DRIVER_BACKING;
                requestCameraAndTakePhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first required slot whose URL is empty, showing
     * that slot's message. A slot whose flag is false never blocks, and a URL already supplied by
     * the order satisfies its slot without a new upload.
     */
    private void checkBeforeGoNext() {
        if (TextUtils.isEmpty(idFrontImg)&&needUpdateIdFrontImg) {
            showToast("请上传身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(idBackImg)&& needUpdateIdBackImg) {
            showToast("请上传身份证反面照片");
            return;
        }
        if ( needUpdateResidencePermitFrontImg && TextUtils.isEmpty(residencePermitFrontImg)) {
            showToast("请上传居住卡正面照片");
            return;
        }
        if ( needUpdateResidencePermitBackImg && TextUtils.isEmpty(residencePermitBackImg)) {
            showToast("请上传居住卡反面照片");
            return;
        }
        if ( needUpdateAvatarImg && TextUtils.isEmpty(avatarImg)) {
            showToast("请上传一寸白底彩色照片");
            return;
        }
        if (TextUtils.isEmpty(motorbikeLicenseImg)&& needUpdateMotorbikeLicenseImg) {
            showToast("请上传驾驶证正本");
            return;
        }
        if (TextUtils.isEmpty(motorbikeViceLicenseImg) && needUpdateMotorbikeViceLicenseImg) {
            showToast("请上传驾驶证反本");
            return;
        }
        postApi();
    }

    private void postApi() {
        // The request fields for this API are added in initParams below.
        loadData(API.GET_ENROLLMENT_UPDATEINFO, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case UPLOAD_NOTIFY:
                param.addParam("fileUploads", fileUploads);
                break;
            case GET_ENROLLMENT_UPDATEINFO:
                param.addParam("orderId", orderId);
                param.addParam("idFrontImg", idFrontImg);
                param.addParam("idBackImg", idBackImg);
                param.addParam("avatarImg", avatarImg);
                param.addParam("residencePermitFrontImg", residencePermitFrontImg);
                param.addParam("residencePermitBackImg", residencePermitBackImg);
                param.addParam("motorbikeLicenseImg", motorbikeLicenseImg);
                param.addParam("motorbikeViceLicenseImg", motorbikeViceLicenseImg);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is ignored and the screen stays as it was.
        if (result == null) return;
        switch (api) {
            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultUploadNotify = fromJson(result, ResultGetUploadNotify.class);
                // On failure the server message is shown and this photo is not uploaded any
                // further.
                if (!resultUploadNotify.isSuccess()) {
                    showToast(resultUploadNotify.getFriendlyMessage());
                    return;
                }
                // A successful reply replaces uploadNotifies, and uploadNextPhoto(false) carries
                // the upload on from there.
                uploadNotifies = resultUploadNotify.getData().getFiles();
                uploadNextPhoto(false);
                break;
            case GET_ENROLLMENT_UPDATEINFO:
                Result resultAddPhoto = fromJson(result, Result.class);
                if (!resultAddPhoto.isSuccess()) {
                    showToast(resultAddPhoto.getFriendlyMessage());
                    return;
                }
                // Success returns RESULT_OK with an empty intent and closes the screen.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
        }
    }
    /**
     * Shared by the document slots and the first item of the avatar sheet. The callback runs once
     * the user answers; a denial only shows a toast, and imageType stays set.
     */
    public void requestCameraAndTakePhoto() {
         new RxPermissions(this)
                    .request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                if (aBoolean) {
                    doTakePhoto();
                } else {
                    showToast("相机权限授权失败，请到设置里开启权限");
                }
            });

    }
    private void doTakePhoto() {
            // Chooses the frame ratio for the camera screen from imageType, width first. For
            // example, an ID card is 43:27, so a frame 860 px wide is 540 px high. A type outside
            // the seven keeps the 1:1 default.
            int mywidth = 1;
            int myheitht =1;
            if (imageType == ImageType.IMAGE_ID_FRONTIMG ||imageType == ImageType.IMAGE_ID_BACKING){//身份证，长、宽比43：27
                mywidth = 43;
                myheitht = 27;
            }else if (imageType == ImageType.IMAGE_AVATARIMG){//一寸照片，长、宽比5:7
                mywidth = 5;
                myheitht = 7;
            }else if (imageType == ImageType.IMAGE_RESIDENCE_FRONTIMG ||imageType == ImageType.IMAGE_RESIDENCE_BACKING){//居住证，长、宽比74:47
                mywidth = 74;
                myheitht = 47;
            }else if (imageType == ImageType.IMAGE_DRIVER_FRONTIMG ||imageType == ImageType.IMAGE_DRIVER_BACKING){//驾驶证，长、宽比71:50
                mywidth = 71;
                myheitht = 50;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("myheitht",myheitht);
            bundle.putInt("mywidth",mywidth);
            // The storage permission is requested after the camera permission, in requestCameraAndTakePhoto. Both
            // must be granted before the camera activity starts with request code 25.
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // Request code 25 is the one matched in onActivityResult, which reads
                            // the finished image path from the "path" extra.
                            switchActivityForResult(CropperCameraActivity.class, 25,bundle);
                        } else {
                            showToast("读写权限授权失败，请到设置里开启权限");
                        }
                    });
    }
    @Override
    public void onItemClick(Object o, int position) {
        // A position of -1 is dropped first. After that, only events from mPhotoMenuView are
        // handled: 0 takes a photo and 1 opens the gallery.
        if (position == -1) return;
        if (o == mPhotoMenuView) {
            switch (position) {
                case 0:
                    requestCameraAndTakePhoto();
                    break;
                case 1:
                    selectPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK; a cancelled return does nothing and leaves the earlier
        // URL in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAPTURE_PHOTO: {
                    // 旋转到正确方向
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
                }
                case Crop.REQUEST_CROP: {
                    // The cropper wrote its output to the cache file chosen in beginCrop, and that
                    // file goes on to compression and upload.
                    processPhotosAndUpload(Crop.getOutput(data).getPath());
                    break;
                }
                case RequestCode.SELECT_PHOTO:
                    // A gallery pick is cropped first and only uploaded after the
                    // Crop.REQUEST_CROP result comes back.
                    addSelectPhoto(data);
                    break;
                case 25:
                    // Results from CropperCameraActivity already carry the framed image path, so
                    // they go straight to upload without beginCrop.
                    String pathdata = data.getExtras().getString("path");
                    processPhotosAndUpload(pathdata);
                    break;
                default:
                    break;
            }
        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file, "cropped", so each new crop overwrites the
        // last one. The ratios match those in doTakePhoto, and an unknown imageType starts no
        // crop, so nothing is uploaded.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        if (imageType == ImageType.IMAGE_ID_FRONTIMG){
            Crop.of(source, destination).withAspect(43, 27).start(this);
        }else if (imageType == ImageType.IMAGE_ID_BACKING){
            Crop.of(source, destination).withAspect(43, 27).start(this);
        }else if (imageType == ImageType.IMAGE_AVATARIMG){
            Crop.of(source, destination).withAspect(5, 7).start(this);
        }else if (imageType == ImageType.IMAGE_RESIDENCE_FRONTIMG){
            Crop.of(source, destination).withAspect(74, 47).start(this);
        }else if (imageType == ImageType.IMAGE_RESIDENCE_BACKING){
            Crop.of(source, destination).withAspect(74, 47).start(this);
        }else if (imageType == ImageType.IMAGE_DRIVER_FRONTIMG){
            Crop.of(source, destination).withAspect(71, 50).start(this);
        }else if (imageType == ImageType.IMAGE_DRIVER_BACKING){
            Crop.of(source, destination).withAspect(71, 50).start(this);
        }
    }

    private void addSelectPhoto(Intent data) {
        // Expects the picker to report code 100; any other code is ignored. Only the first path is
        // used, in line with the one-photo limit.
        int code = data.getIntExtra("code", -1);
        if (code != 100) return;
        List<String> photoList = data.getStringArrayListExtra("path");
        String path = photoList.get(0);
        beginCrop(Uri.fromFile(new File(path)));
    }

    private void processPhotosAndUpload(String... path) {
        // Compression runs off the main thread, and the progress HUD stays up from onPreExecute to
        // onPostExecute.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(String... pars) {
                try {
                    for (String paramPath : pars) {
                        compressPhoto(paramPath);
                    }
                } catch (Exception ignored) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                // The UPLOAD_NOTIFY reply, handled in disposeResult, drives the actual upload of
                // the compressed file.
                loadData(API.UPLOAD_NOTIFY, true);
            }
        }.execute(path);
    }

    @Override
    protected void onFinishUpload() {

        // If no file ids were recorded, it returns and leaves every URL and view unchanged.
        if (fileUploadIds.size() == 0) return;
        // imageType selects both the view and the URL field that take the first notify entry's
        // URL. For example, IMAGE_ID_BACKING fills iv_id_card2 and idBackImg.
        if (imageType == ImageType.IMAGE_ID_FRONTIMG){
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card, photoOptions);
            idFrontImg = uploadNotifies.get(0).getUrl();
        }else if (imageType == ImageType.IMAGE_ID_BACKING){
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card2, photoOptions);
            idBackImg = uploadNotifies.get(0).getUrl();
        }else if (imageType == ImageType.IMAGE_AVATARIMG){
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card3, avaPhotoOptions);
            avatarImg = uploadNotifies.get(0).getUrl();
        }else if (imageType == ImageType.IMAGE_RESIDENCE_FRONTIMG){
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card4, photoOptions);
            residencePermitFrontImg = uploadNotifies.get(0).getUrl();
        }else if (imageType == ImageType.IMAGE_RESIDENCE_BACKING){
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card5, photoOptions);
            residencePermitBackImg = uploadNotifies.get(0).getUrl();
        }else if (imageType == ImageType.IMAGE_DRIVER_FRONTIMG){
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card6, photoOptions);
            motorbikeLicenseImg = uploadNotifies.get(0).getUrl();
        }else if (imageType == ImageType.IMAGE_DRIVER_BACKING){
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card7, photoOptions);
            motorbikeViceLicenseImg = uploadNotifies.get(0).getUrl();
        }
        // Temporary files are cleared only after the URL has been stored.
        clearTemp();
    }

    /**
     * Holds the last EXIF angle read in onActivityResult; readPictureDegree uses its own local
     * variable with the same name.
     */
    int degree;
    /***
     * 读取照片拍照方向
     *
     * @param path
     *            照片路径
     * @return 旋转角度
     */
    private int readPictureDegree(String path) {

        // Starts at 0, so an unreadable file and any orientation other than the three plain
        // rotations, such as a mirrored one, give no rotation.
        int degree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(path);

            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (ori) {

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
    /**
     * 旋转照片到正确方向
     */
    public void adjustPhotoRotation(String filePath, final int orientationDegree) {

        Bitmap bm = BitmapFactory.decodeFile(filePath);

        Matrix m = new Matrix();

        // Rotating about the centre and letting createBitmap fit the result swaps the sides for 90
        // and 270. For example, a 4000x3000 capture becomes 3000 wide and 4000 high.
        m.setRotate(orientationDegree, bm.getWidth() / 2, bm.getHeight() / 2);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),

                bm.getHeight(), m, true);
        // The source is recycled once the rotated copy exists, which frees its pixels before the
        // JPEG is encoded.
        if (bm != null) {
            bm.recycle();
            bm = null;
        }

        // Output goes to capturePhotoPath. The caller passes that same path, so the rotated image
        // replaces the capture in place.
        File file = new File(capturePhotoPath);

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 keeps re-encoding loss to a minimum. Write errors are swallowed, and the
            // caller still goes on to crop the file.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
        }

    }

}
