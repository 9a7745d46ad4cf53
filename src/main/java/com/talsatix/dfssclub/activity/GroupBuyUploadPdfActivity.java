/*
 * Shows a group-purchase contract PDF, downloading it first into the app's external downloads
 * folder when no file of that name is already there, then leads the user through signing and
 * submitting it. The contract URL and id come in as intent extras. The file name is cut from the
 * URL and joined to the folder to form pdfPath, which fileIsExists either opens or downloads.
 * Reaching the last page shows the sign button, which starts the signing screen for a result; a
 * returned URL shows the commit button and reloads the PDF. Commit asks for confirmation, posts
 * the contract id and, on success, moves to the success screen.
 */
package com.talsatix.dfssclub.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.RequestCode;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.fragment.GroupPdfFragment;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.util.DownLoadStateListener;
import com.talsatix.dfssclub.util.DownLoader;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.neusmart.common.dialog.OnNewClickListener;

import java.io.File;

public class GroupBuyUploadPdfActivity extends DataLoadActivity implements View.OnClickListener {
    private PDFView pdfView;
    private TextView tvPress;
    private ProgressBar progDown;
    TextView tvText;
    RelativeLayout ret;
    private FragmentManager fragmentManager;
    private GroupPdfFragment fragment;
    private FrameLayout framePdf;
    private TextView webTitle;
    private String FILE_PATH = "filepath";
    private CustomProgressDialog dialog;
    private String path;
    private String contractUrl;
    private String fileName;
    private String pdfPath;
    private ImageView btn_sign_name;
    private Button btn_commit;
    private boolean showBtnCommit = false;
    private int contractId;
    /**
     * Page the viewer opens at. It is set to the last page once the user reaches it, so the reload
     * after signing reopens at the end instead of page 0.
     */
    private int pages=0;

    @Override
    protected void init() {
        initView();
        setListener();
    }


    private void initView() {
        fragmentManager = getFragmentManager();
        framePdf = (FrameLayout) findViewById(R.id.content_frame_pdf);
        webTitle = (TextView) findViewById(R.id.webView_title);
        dialog = new CustomProgressDialog(this, "正在加载中", R.drawable.progressbar);
        progDown = (ProgressBar) findViewById(R.id.progDown);
        tvText = (TextView) findViewById(R.id.txtState);
        ret = (RelativeLayout) findViewById(R.id.propress_page);
        btn_sign_name = (ImageView) findViewById(R.id.btn_sign_name);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_sign_name.setVisibility(View.GONE);
        btn_commit.setVisibility(View.GONE);

        path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        Bundle bundle = getIntent().getExtras();
        contractUrl = bundle.getString("contractUrl");//pdf 路径
        contractId = bundle.getInt("contractId");//合同id

        // For a URL ending ".../files/contract_12.pdf" the name is "contract_12.pdf", and pdfPath
        // becomes path + "/contract_12.pdf".
        fileName = getPdfFileName(contractUrl);//截取pdf名字
        pdfPath = path + "/" + fileName;//合同地址
        // Either opens a copy already on disk or starts the download. The progress panel stays
        // visible until one of those paths hides it.
        fileIsExists(pdfPath);

    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        // The check goes only by path, so any file already saved under the same name is opened
        // without downloading again. The method returns false only if an exception is thrown while
        // checking or starting the work, and true for both branches otherwise.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                downLoadPdf();
            } else {
                ret.setVisibility(View.GONE);
                openPdfWithFragment();
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /*url 获取pdf名字*/
    private String getPdfFileName(String url) {
        // With no '/' in the URL the whole string is used as the name.
        int i = url.lastIndexOf('/');// 一定是找最后一个'/'出现的位置
        if (i != -1) {
            url = url.substring(i + 1);
        }
        // Also assigns the fileName field as a side effect, besides returning the name.
        return fileName = new String(url);
    }

    /*下载pdf*/
    private void downLoadPdf() {
        // The file is saved under path and fileName, which is exactly pdfPath, so the viewer finds
        // it there after the download.
        DownLoader.downFile(contractUrl, path, fileName, new DownLoadStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDowning(int totalSize, int curSize) {
                progDown.setMax(totalSize);
                progDown.setProgress(curSize);
                // Integer percentage: 512 of 2048 bytes gives 512 * 100 / 2048 = 25, and any
                // fraction is truncated.
                int i = curSize * 100 / totalSize;
                tvText.setText("下载进度：" + i + "%");
            }

            @Override
            public void onSuccessful(File file) {

            }

            @Override
            public void onFinish() {
                // onSuccessful is empty, so the viewer opens only from here.
                tvText.setText("下载完成");
                ret.setVisibility(View.GONE);
                openPdfWithFragment();

            }
        });
    }

    /*打开合同*/
    public void openPdfWithFragment() {
        // Loads pdfPath into the layout's PDFView with horizontal swiping, starting at pages.
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.fromFile(new File(pdfPath))
                .swipeHorizontal(true)
                .defaultPage(pages)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Fires only on the last page. With a count of 5 the page must equal 4,
                        // and 4 is kept in pages.
                        if (page == pageCount - 1) {
                            pages=pageCount - 1;
                            btn_sign_name.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .load();
    }


    private void setListener() {
        int[] ids = new int[]{
                R.id.back_up,
                R.id.btn_commit,
                R.id.btn_sign_name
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
            case R.id.btn_sign_name:
                // Only the contract id is passed on. The signed contract's URL and id come back
                // through onActivityResult.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("contractId", contractId);
                intent.putExtras(bundle);
                intent.setClass(GroupBuyUploadPdfActivity.this, GroupSignNameActivity.class);
                startActivityForResult(intent, RequestCode.SIGN_NAME);
                break;
            case R.id.btn_commit:
                showReDialog();
                break;

        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_GROUP_ON_CONTRACT:
                // Sends the current contractId, which after signing is the id the signing screen
                // returned.
                param.addParam("contractId", contractId);
                break;

        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case POST_GROUP_ON_CONTRACT:
                Result res = fromJson(result, Result.class);
                if (!res.isSuccess()) {
                    showToast(res.getFriendlyMessage());
                    return;
                }
                // finish removes this screen, so Back from the success screen can't return to the
                // contract.
                switchActivity(GroupSuccessActivity.class, null);
                finish();
                break;

        }
    }

    /*接收子页面传过来的数据*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored. The extras here are the ones the
        // signing screen puts into its result.
        if (resultCode == RESULT_OK && requestCode == RequestCode.SIGN_NAME) {
            Bundle bundle = data.getExtras();
            contractUrl = bundle.getString("contractUrl");
            contractId = bundle.getInt("contractId");
            // A missing or empty URL leaves the commit button hidden and the shown PDF unchanged.
            if (contractUrl != null && !contractUrl.isEmpty()) {
                showBtnCommit = true;
                btn_commit.setVisibility(View.VISIBLE);
                fileName = getPdfFileName(contractUrl);//截取pdf名字
                pdfPath = path + "/" + fileName;//合同地址
                // A new file name triggers a download. A name already on disk opens the existing
                // copy instead.
                fileIsExists(pdfPath);
            }
        }
    }

    private void showReDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton("取消");
        dialog.setRightButton("确认");
        TextView tvContent = new TextView(this);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(16);
        tvContent.setText("确认提交？");
        tvContent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tvContent);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {//提交合同
                // Only the right button submits. Its response is handled in disposeResult under
                // POST_GROUP_ON_CONTRACT.
                loadData(API.POST_GROUP_ON_CONTRACT, true);
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_buy_upload_pdf;
    }
}
