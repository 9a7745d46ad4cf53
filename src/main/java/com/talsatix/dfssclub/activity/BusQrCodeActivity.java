/*
 * Shows a QR code built from the bus_code extra at a size of 200 dp square, plus one of two
 * layouts depending on whether the logged-in user in F has a student number. On start it sends the
 * current position stored in F to the server once; the reply is parsed only to check for success.
 * Two public helpers read and set the system screen brightness.
 */
package com.talsatix.dfssclub.activity;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.util.DensityUtil;
import com.talsatix.dfssclub.util.EncodingUtils;

public class BusQrCodeActivity extends DataLoadActivity implements View.OnClickListener {
    private int defaultLevel;
    private LinearLayout layout_student;
    private LinearLayout layout_not_student;
    private ImageView twoCode;
    private String busCode;

    @Override
    protected void init() {
        // Extras must be read before initView, which encodes busCode into the QR image.
        loadExtraData();
        initView();
        setListener();
        loadData(API.UPLOAD_LOCATION,true);


    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if(extras==null)return;
        busCode = extras.getString("bus_code");
    }

    private void initView() {
        layout_student = (LinearLayout) findViewById(R.id.layout_student);
        layout_not_student= (LinearLayout) findViewById(R.id.layout_not_student);
        twoCode= (ImageView) findViewById(R.id.two_code_order);
        // The same pixel size is used for both the width and the height of the QR bitmap.
        int size = DensityUtil.dip2px(this, 200f);
        twoCode.setImageBitmap(EncodingUtils.createQRCode(busCode, size, size, null));
        // An empty or null student number shows layout_not_student; any other value shows
        // layout_student.
        if(TextUtils.isEmpty(F.mUser.getStudentNum())){
            layout_not_student.setVisibility(View.VISIBLE);
            layout_student.setVisibility(View.GONE);
        }else{
            layout_not_student.setVisibility(View.GONE);
            layout_student.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_qr_code;
    }
    /**
     * Returns the system brightness setting, or 0 when the setting is not found.
     */
    public int getScreenBrightness()  {
        ContentResolver contentResolver = getContentResolver();
        int defVal = 0;
        int value = defVal;
        try {
            value = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * Writes the system brightness and also applies it to this window on a 0–1 scale; value is
     * expected on the 0–255 scale, so for example 128 becomes 128/255 ≈ 0.502.
     */
    public void setBrightness(int value)  {
        ContentResolver resolver = getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,value);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float f = value / 255.0f;
        layoutParams.screenBrightness = f;
        window.setAttributes(layoutParams);
    }

    private void setListener() {
        int[] ids = new int[] { R.id.back_up};
        for (int i = 0; i < ids.length; i++) {
            this.findViewById(ids[i]).setOnClickListener(this);
        }

    }

    @Override
    protected void initParams(MParam mParam) {
        // Only UPLOAD_LOCATION gets parameters, namely the longitude and latitude stored in F;
        // every request is then passed on to loadData.
        switch (mParam.getApi()) {
            case UPLOAD_LOCATION:
                mParam.addParam("longitude",F.longitude);
                mParam.addParam("latitude",F.latitude);
                break;
            default:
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
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void disposeResult(API api, String url) {
        // The base class handles the reply first; here a failed upload returns early without
        // showing any message.
        super.disposeResult(api, url);
        if(url==null)return;
        switch (api){
            case UPLOAD_LOCATION:
                Result res = fromJson(url, Result.class);
                if(!res.isSuccess()){
                    return;
                }
                break;
        }
    }

}
