package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
public class MyExaminationAdapter extends ArrayAdapter<News> implements View.OnClickListener {

    private LineOnClickListener listener;
    private Context context;
    private DisplayImageOptions options;

    public MyExaminationAdapter(Context context, List<News> objects) {
        super(context, 0, objects);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.bg_default_image);
    }

    public void setLineOnClickListener(LineOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_examination, parent, false);
        }
        News item = getItem(position);
        ImageLoaderUtil.display(context, item.getTitleImg(), (ImageView) convertView.findViewById(R.id.iv_examination_img), options);
        ((TextView) convertView.findViewById(R.id.tv_examination_title)).setText(item.getTitle());
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.lineOnListener();
        }
    }

    public static interface LineOnClickListener {
        public void lineOnListener();
    }
}
