/*
 * Shows a student's code screen. It reads a bus code, a title, a student name and a class name
 * from the launching intent. It fills the header texts, loads the logged-in user's avatar and
 * draws the bus code as a square QR bitmap. init calls loadExtraData before initView, because
 * initView uses the fields that loadExtraData fills. Two helpers read and write screen brightness,
 * and onDestroy writes the saved level back only when the permission flag is set.
 */
package com.talsatix.dfssclub.activity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.DensityUtil;
import com.talsatix.dfssclub.util.EncodingUtils;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyStudyCodeActivity extends DataLoadActivity implements View.OnClickListener {
    private TextView webView_title, tv_name, tv_class_type;
    private ImageView iv_avatar,twoCode;
    private String twoCodeContent;
    private String busCode;
    private String title;
    private String studentName;
    private String trainPriceName;
    /**
     * Brightness on the 0–255 scale that setBrightness takes; onDestroy writes it back.
     */
    private int defaultLevel;
    private DisplayImageOptions options;
    private int status;
    private boolean isFirst = true;
    /**
     * Starts false and decides whether onDestroy restores the brightness.
     */
    private boolean isHavePermission = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_study_bus_code;
    }

    @Override
    protected void init() {
        // Must run before initView, because the text views and the QR code are built from the
        // fields set here.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // With no extras every field stays null, so the text views show nothing and createQRCode
        // is called with a null bus code.
        if (extras == null) {
            return;
        }
        busCode = extras.getString("bus_code");
        title = extras.getString("title");
        studentName = extras.getString("studentName");
        trainPriceName = extras.getString("trainPriceName");

    }

    private void initView() {
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        twoCode = (ImageView) findViewById(R.id.two_code_order);
        webView_title = (TextView) findViewById(R.id.webView_title);
        tv_class_type = (TextView) findViewById(R.id.tv_class_type);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(studentName);
        tv_class_type.setText(trainPriceName);
        webView_title.setText(title);
        // The default header drawable is used while loading, for an empty URI and on failure.
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.study_code_header_default)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.study_code_header_default)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.study_code_header_default)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderUtil.display(this, F.mUser.getAvatar(), iv_avatar,options);
        // 280 dp is converted to pixels so the code keeps the same physical size on any screen
        // density, and the same value is used for width and height so the code stays square.
        int size = DensityUtil.dip2px(this,280f);
        Bitmap bitmap = EncodingUtils.createQRCode(busCode, size, size,null);
        twoCode.setImageBitmap(bitmap);
    }

    public int getScreenBrightness(){
        ContentResolver contentResolver = getContentResolver();
        // Stays 0 if the brightness setting cannot be found; the exception is only printed.
        int screenBrightness = 0;
        try {
            screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    public void setBrightness(int brightness) {
        // Changes the system-wide setting, which takes the 0–255 scale.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window override takes 0..1, so the level is divided by 255f. For example, 128
        // becomes about 0.502; integer division would give 0.
        layoutParams.screenBrightness = brightness / 255f;
        getWindow().setAttributes(layoutParams);
    }
    private void setListener() {
        // An id array, so more clickable views can be added by listing them here.
        int[] ids = new int[]{
                R.id.back_up,
        };
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_up:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(isHavePermission){
            setBrightness(defaultLevel);
        }
        super.onDestroy();
    }
}
