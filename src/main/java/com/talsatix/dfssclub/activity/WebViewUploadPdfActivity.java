/*
 * Replaces PdfViewActivity's extra handling: it sets the title, downloads the PDF at stepUrl into
 * F.downloadFolder through DownLoader with a progress HUD, and passes the saved file to showPdf.
 */
package com.talsatix.dfssclub.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.util.DownLoadStateListener;
import com.talsatix.dfssclub.util.DownLoader;

import java.io.File;

/**
 * Shows a PDF from the web (extras stepUrl, title): downloads it to the download folder, then shows
 * it as PdfViewActivity does.
 */
public class WebViewUploadPdfActivity extends PdfViewActivity {

    /**
     * Set on success so onFinish can tell success from failure.
     */
    private boolean loaded;

    @Override
    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        tvTitle.setText(bundle.getString("title"));
        String stepUrl = bundle.getString("stepUrl");
        if (TextUtils.isEmpty(stepUrl)) return;
        // The URL's last path segment is kept as the file name when it ends in .pdf in any case;
        // otherwise the name is the hex of the URL's hashCode plus .pdf, so the same URL maps to
        // the same file.
        String name = Uri.parse(stepUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name) || !name.toLowerCase().endsWith(".pdf")) {
            name = Integer.toHexString(stepUrl.hashCode()) + ".pdf";
        }
        DownLoader.downFile(stepUrl, F.downloadFolder, name, new DownLoadStateListener() {
            @Override
            public void onStart() {
                showProgressHUD();
            }

            @Override
            public void onDowning(int totalSize, int curSize) {
            }

            @Override
            public void onSuccessful(File file) {
                loaded = true;
                // Skips showing the file when the screen is already closing.
                if (!isFinishing()) showPdf(file);
            }

            @Override
            public void onFinish() {
                dismissProgressHUD();
                // onFinish shows this toast unless onSuccessful has set loaded.
                if (!loaded) showToast("文件下载失败");
            }
        });
    }
}
