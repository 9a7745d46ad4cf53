/*
 * Shows the details of one training price picked on an earlier screen and starts sign-up for it.
 * Everything shown comes from intent extras: init reads them, then fills the views, then wires the
 * clicks, and initView depends on the fields that loadExtraData sets. Tapping sign-up sends a
 * CHECK_AUTHTOKEN request. When disposeResult sees a successful reply, it passes the price list,
 * position, template and contract URL to a sign-up screen chosen by enrollmentTemplate. The video
 * area opens a video screen only when the selected price has a video id.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultLogin;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CarChooseIntroduceActivity extends DataLoadActivity implements View.OnClickListener {

    private String FchrCarTypePhotoPath;
    private String FchrCarTypeName;
    private String FchrTrainPriceName;
    private String FchrPerDriveTypeName;
    private String FlotPrice;
    private String FlotRealPrice;
    private String FchrDescription;
    private String videoId;

    private RelativeLayout layout_video_play;
    private TextView text_cartypename;
    private TextView text_trainpricename;
    private TextView text_driving_license;
    private TextView text_realprice;
    private TextView text_description;
    private ImageView image_car;
    private ImageView iv_play_video;

    private LinearLayout layout_prices;

    private EnrollmentTrainPrice enrollmentTrainPrice;
    private int enrollmentTemplate;
    private int mPosition;

    private String contractTemplateUrl;

    private DisplayImageOptions options;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_choose1;
    }

    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        initView();
        setListener();
    }

    /**
     * If the activity was started without extras, this returns early, leaving every String field
     * null and the ints at 0.
     */
    private void loadExtraData() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        FchrCarTypePhotoPath = bundle.getString("FchrCarTypePhotoPath");
        FchrCarTypeName = bundle.getString("FchrCarTypeName");
        FchrTrainPriceName = bundle.getString("FchrTrainPriceName");
        FchrPerDriveTypeName = bundle.getString("FchrPerDriveTypeName");
        FlotPrice = bundle.getString("FlotPrice");
        FchrDescription = bundle.getString("FchrDescription");
        enrollmentTrainPrice = (EnrollmentTrainPrice) bundle.getSerializable("enrollmentTrainPrice");
        // The position indexes the train price list inside enrollmentTrainPrice and is passed on
        // unchanged when sign-up starts.
        mPosition = bundle.getInt("position");
        FlotRealPrice = bundle.getString("FlotRealPrice");
        // The video id is not an extra of its own; it is read from the price list entry at
        // mPosition.
        videoId = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getVodVideoId();
        // enrollmentTemplate picks both whether prices are shown here and which sign-up screen
        // opens later.
        enrollmentTemplate = bundle.getInt("enrollmentTemplate");
        contractTemplateUrl = bundle.getString("contractTemplateUrl");
    }

    private void setListener() {
        final int[] ids = new int[]{R.id.btn_back, R.id.btn_sign_up, R.id.layout_video_play};
        // Each id must exist in the activity_car_choose1 layout, because the listener is set
        // directly on the findViewById result.
        for (int i = 0, N = ids.length; i < N; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    private void initView() {

        // The same default image is used while loading, for an empty URI and on a failed load.
        // RGB_565 stores 2 bytes per pixel, against 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        layout_video_play = (RelativeLayout) findViewById(R.id.layout_video_play);
        image_car = (ImageView) findViewById(R.id.image_car);
        iv_play_video = (ImageView) findViewById(R.id.iv_play_video);
        // The play icon is hidden when there is no video id; onClick applies the same test before
        // opening the video screen.
        if (videoId == null || videoId.isEmpty()) {
            iv_play_video.setVisibility(View.GONE);
        } else {
            iv_play_video.setVisibility(View.VISIBLE);
        }
        layout_prices = (LinearLayout) findViewById(R.id.layout_prices);
        // Only template 2 hides the price block; every other value, including the default 0, shows
        // it.
        if (enrollmentTemplate == 2)
            layout_prices.setVisibility(View.GONE);
        else
            layout_prices.setVisibility(View.VISIBLE);
        text_cartypename = (TextView) findViewById(R.id.text_cartypename);
        text_trainpricename = (TextView) findViewById(R.id.text_trainpricename);
        text_driving_license = (TextView) findViewById(R.id.text_driving_license);
        text_realprice = (TextView) findViewById(R.id.text_realprice);
        text_description = (TextView) findViewById(R.id.text_description);

        text_cartypename.setText(FchrCarTypeName);
        text_trainpricename.setText(FchrTrainPriceName);
        text_driving_license.setText(FchrPerDriveTypeName);
        // The real price is shown with a yuan sign in front, so a value of "1200" appears as
        // ￥1200.
        text_realprice.setText("￥" + FlotRealPrice);
        // When the description is the literal text "null", the text view keeps whatever the layout
        // gives it.
        if (!FchrDescription.equals("null"))
            text_description.setText(FchrDescription);
        ImageLoaderUtil.display(this, FchrCarTypePhotoPath,
                image_car, options);
    }

    @Override
    protected void initParams(MParam params) {
        final API api = params.getApi();
        switch (api) {
        }
        // The params go to loadData whatever their API is.
        loadData(params);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null response is ignored, so nothing is shown and no screen opens.
        if (json == null)
            return;
        switch (api) {
            case CHECK_AUTHTOKEN:
                // A failed token check does nothing here; only a successful one moves on to
                // sign-up.
                if (fromJson(json, ResultLogin.class).isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentTrainPrice", enrollmentTrainPrice);
                    bundle.putInt("position", mPosition);
                    bundle.putInt("enrollmentTemplate", enrollmentTemplate);
                    bundle.putString("contractTemplateUrl", contractTemplateUrl);
                    // Templates 0 and 5 open OnlineSignupActivity, and 1, 3 and 4 open
                    // OnlineSignupNeedPhotoActivity. Template 2 opens
                    // OnlineSignupForGaoAnActivity, and any other value only shows a toast. For
                    // example, template 3 goes to the photo screen with the same bundle as the
                    // others.
                    if (enrollmentTemplate == 0) {
                        switchActivity(OnlineSignupActivity.class, bundle);
                    } else if (enrollmentTemplate == 1) {
                        switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
                    } else if (enrollmentTemplate == 2) {
                        switchActivity(OnlineSignupForGaoAnActivity.class, bundle);
                    } else if (enrollmentTemplate == 3) {
                        switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
                    } else if (enrollmentTemplate == 4) {
                        switchActivity(OnlineSignupNeedPhotoActivity.class, bundle);
                    } else if (enrollmentTemplate == 5) {
                        switchActivity(OnlineSignupActivity.class, bundle);
                    } else {
                        showToast("建设中");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_sign_up:
                // Sign-up goes through the token check first; the next screen opens only from
                // disposeResult once the check returns.
                loadData(API.CHECK_AUTHTOKEN, false);
                break;
            case R.id.layout_video_play:
                // Taps on the video area are ignored when there is no id, which matches the hidden
                // play icon.
                if (videoId != null && !videoId.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vodVideoId", videoId);
                    switchActivity(VideoDetailActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }
}
