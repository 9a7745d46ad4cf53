/*
 * Captures a handwritten signature for a contract and uploads it. The contract id comes in as an
 * intent extra. Saving writes the drawn signature into a folder on external storage, and the image
 * is then posted as multipart with the id in the query string. On a successful response, the
 * server's contract URL and id go back to the caller with RESULT_OK and the screen closes. A
 * failed save or a rejected upload shows a toast and keeps the screen open.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultUploadSignature;
import com.talsatix.dfssclub.view.SignView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class GroupSignNameActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Fixed once at class load, under the root of primary external storage; SignView saves the
     * image into this folder.
     */
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory() + "/SignViewName/";
    private SignView signView;
    private int contractId;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        signView = (SignView) findViewById(R.id.signView);
        Bundle bundle = getIntent().getExtras();
        contractId = bundle.getInt("contractId");

    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.login_btn_back,
                R.id.btn_clear,
                R.id.btn_save
        };
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard only when some view holds focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.login_btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_clear:
                signView.clearPath();
                break;
            case R.id.btn_save:
                boolean flag = signView.saveImageToFile(SAVE_PATH);
                // Upload starts only after the save reports success; otherwise the user stays here
                // and can try again.
                if (flag) {
                    upImageFile(signView.getF(), contractId);
                } else {
                    showToast("保存失败");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void upImageFile(final File f, int contractId) {
        // The contract id travels in the query string. The image goes as the multipart part named
        // "sFile" under its own file name.
        String url = F.domain + "api/v2/Enrollment/GrouponContract/UploadSignature?contractId=" + contractId;
        String filename = f.getName();
        OkHttpUtils.post()
                .addFile("sFile", filename, f)
                .url(url)
                .headers(F.getMutipartHttpHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        if (result == null) {
                            return;
                        }
                        ResultUploadSignature res = fromJson(result, ResultUploadSignature.class);
                        if (!res.isSuccess()) {
                            showToast(res.getFriendlyMessage());
                            return;
                        }
                        // The id returned is the server's, not the one sent. The caller replaces
                        // its own id with it.
                        String contractUrl = res.getData().getContractUrl();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("contractUrl", contractUrl);
                        bundle.putInt("contractId", res.getData().getContractId());
                        intent.putExtras(bundle);
                        // The result must be set before finish so the caller's onActivityResult
                        // sees RESULT_OK together with these extras.
                        GroupSignNameActivity.this.setResult(RESULT_OK,
                                intent);
                        finish();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }

                });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_sign_name;
    }

}
