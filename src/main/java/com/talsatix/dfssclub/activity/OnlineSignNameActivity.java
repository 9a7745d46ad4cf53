/*
 * Captures a handwritten signature in a SignView and saves it as an image under the SignName
 * folder. It uploads the image as a multipart form and hands the uploaded file's URL back to the
 * calling screen as the activity result. A second button opens the training agreement. It shows
 * the contract template URL from the extras in a PDF web view if one was supplied, and otherwise a
 * bundled local web page. Storage permissions are requested first, and the app's image, download
 * and web-app folders are created if missing.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultFileUpload;
import com.talsatix.dfssclub.util.X5InitUtils;
import com.talsatix.dfssclub.view.SignView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class OnlineSignNameActivity extends DataLoadActivity implements View.OnClickListener {
    private SignView signView;
    private String contractTemplateUrl;
    /**
     * Built once from F.imagesFolder. Every saved signature goes into this SignName subfolder.
     */
    private static final String SAVE_PATH = F.imagesFolder + "/SignName/";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_sign_name;
    }

    @Override
    protected void init() {

        initView();
        setListener();
    }

    private void initView(){
        signView = (SignView) findViewById(R.id.signView);
        Bundle bundle = getIntent().getExtras();
        // contractTemplateUrl may be null or empty. The agreement button checks both cases before
        // using it.
        contractTemplateUrl = bundle.getString("contractTemplateUrl");
    }

    private void setListener() {
        int[] viewIds = new int[]{R.id.login_btn_back,R.id.btn_clear,R.id.btn_save,R.id.student_learnership};
        for (int i = 0; i < viewIds.length; i++) {
            findViewById(viewIds[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_back:
                onBackPressed();
                break;
            case R.id.btn_clear:
                signView.clearPath();
                break;
            case R.id.btn_save:
                // Saving is refused while the view has no strokes, so an empty signature is never
                // uploaded.
                if (!signView.isHaveLines()) {
                    showToast("笔画为空时不能保存");
                    return;
                }
                // Nothing is uploaded when the save reports failure. After a successful save, the
                // file to upload is taken from signView.getF().
                boolean bSave = signView.saveImageToFile(SAVE_PATH);
                if (!bSave) {
                    showToast("保存失败");
                    return;
                }
                File file = signView.getF();
                upImageFile(file);
                break;

            case R.id.student_learnership:
                Bundle bundle = new Bundle();
                // Both storage permissions are requested at runtime. The lambda acts only when
                // granted is true, so a refusal leaves the screen unchanged.
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // A non-empty template URL opens WebViewUploadPdfActivity.
                                // Otherwise NeuWebViewActivity loads the bundled index.html
                                // newsDetail route with the driving-school id and articleType 13.
                                if (contractTemplateUrl != null && !contractTemplateUrl.equals("")) {
                                    bundle.putString("title", "学员培训协议");
                                    bundle.putString("stepUrl", contractTemplateUrl);
                                    switchActivity(WebViewUploadPdfActivity.class, bundle);
                                } else {
                                    bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                                    bundle.putString("title", "学员培训协议");
                                    bundle.putInt("articleType", 13);
                                    bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                                    switchActivity(NeuWebViewActivity.class, bundle);
                                    // Runs after the web view has been started. It initialises X5
                                    // and creates each of the three folders only when it does not
                                    // already exist. mkdirs also creates any missing parents.
                                    X5InitUtils.init(getApplication());
                                    File f = new File(F.imagesFolder);
                                    if (!f.exists()) {
                                        f.mkdirs();
                                    }
                                    File down = new File(F.downloadFolder);
                                    if (!down.exists()) {
                                        down.mkdirs();
                                    }
                                    File webapp = new File(F.webappFolder);
                                    if (!webapp.exists()) {
                                        webapp.mkdirs();
                                    }
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void upImageFile(File file) {
        String fileName = file.getName();
        PostFormBuilder formBuilder = OkHttpUtils.post().
                addFile("sFile", fileName, file);
        // The file goes in the "sFile" form field to the File/Upload endpoint on F.domain, with
        // logFileUpload=false. The headers come from F.getMutipartHttpHeader.
        formBuilder.url(F.domain + "api/v2/File/Upload?logFileUpload=false");
        formBuilder.headers(F.getMutipartHttpHeader()).build().execute(new StringCallback() {

            @Override
            public void inProgress(float progress, long total, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String s, int id) {
                // A null body is ignored, and so is an error: onError is empty, so the screen
                // stays open with no message.
                if (s == null) {
                    return;
                }

                ResultFileUpload resultFileUpload = fromJson(s, ResultFileUpload.class);
                if (!resultFileUpload.isSuccess()) {
                    showToast(resultFileUpload.getFriendlyMessage());
                    return;
                }

                // The URL is returned under the key "Url" with RESULT_OK, and the screen finishes,
                // so a caller that started this for a result receives it.
                String url = resultFileUpload.getData().getUrl();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Url",url);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }
}
