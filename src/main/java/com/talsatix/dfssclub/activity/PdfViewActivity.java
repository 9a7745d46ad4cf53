/*
 * Opens the file named by the path extra read-only into a ParcelFileDescriptor and wraps it in a
 * PdfRenderer; the list's adapter then renders pages on demand. Both stay open for the screen's
 * lifetime because getView opens pages whenever rows come into view, and onDestroy closes them.
 * loadExtraData and showPdf are protected, so a subclass can supply the file another way.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.Key;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF file on the device (extra pdf_file_path), one page per row at the screen width.
 */
public class PdfViewActivity extends DataLoadActivity implements View.OnClickListener {

    protected TextView tvTitle;
    private ListView listView;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;

    @Override
    protected void init() {
        tvTitle = (TextView) findViewById(R.id.pdf_view_tv_title);
        listView = (ListView) findViewById(R.id.pdf_view_listview);
        findViewById(R.id.pdf_view_btn_back).setOnClickListener(this);
        loadExtraData();
    }

    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras or no path, nothing is opened and the list gets no adapter.
        if (bundle == null || bundle.getString(Key.PDF_FILE_PATH) == null) return;
        showPdf(new File(bundle.getString(Key.PDF_FILE_PATH)));
    }

    protected void showPdf(File file) {
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
            listView.setAdapter(new PageAdapter());
        } catch (IOException e) {
            e.printStackTrace();
            showToast("文件打开失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pdf_view_btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The renderer is closed before the descriptor it reads from.
            if (renderer != null) renderer.close();
            if (fileDescriptor != null) fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pdf_view;
    }

    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Each page is one row, so the row count is the page count.
            return renderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is the ImageView this method created earlier, so the cast holds.
            ImageView imageView = convertView == null ? new ImageView(PdfViewActivity.this) : (ImageView) convertView;
            // PdfRenderer allows only one open page at a time, so each page is closed right after
            // it is drawn.
            PdfRenderer.Page page = renderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // Height keeps the page's aspect ratio at screen width: a 612×792 page on a 1080 px
            // screen gives 1080×792/612 = 1397 px. Both max(1, …) guards keep the divisor and the
            // bitmap height from being zero.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The bitmap is filled white first because render leaves unpainted areas transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }
}
