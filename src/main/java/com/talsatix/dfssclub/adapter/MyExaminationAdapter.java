/*
 * Shows one type of articles, such as exam booking entries, as cells with title picture and title.
 * Every cell uses the adapter as click listener, and a tap calls lineOnListener with no argument,
 * so the listener learns only that some cell was tapped.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.News;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Grid of the articles of one type (e.g. the exam booking entries): title picture and title; a tap
 * is reported through lineOnListener.
 */
public class MyExaminationAdapter extends RowAdapter<News> implements View.OnClickListener {

    private LineOnClickListener listener;
    /**
     * Built once with the default image and reused for every cell's picture load.
     */
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.bg_default_image);

    public MyExaminationAdapter(Context context, List<News> objects) {
        super(context, R.layout.item_examination, objects);
    }

    public void setLineOnClickListener(LineOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, News item, int position) {
        ImageLoaderUtil.display(context, item.getTitleImg(), (ImageView) row.findViewById(R.id.iv_examination_img), options);
        ((TextView) row.findViewById(R.id.tv_examination_title)).setText(item.getTitle());
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (listener != null) {
            listener.lineOnListener();
        }
    }

    public static interface LineOnClickListener {
        public void lineOnListener();
    }
}
