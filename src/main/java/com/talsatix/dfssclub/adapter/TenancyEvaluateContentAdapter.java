package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid inside an evaluation row: one image per URL; a comment without photos shows none.
 */
public class TenancyEvaluateContentAdapter extends ArrayAdapter<String> {

    private Context context;
    private DisplayImageOptions options;

    public TenancyEvaluateContentAdapter(Context context, List<String> imgs) {
        super(context, 0, imgs == null ? new ArrayList<String>() : imgs);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.bg_default_image);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluation_photo, parent, false);
        }
        ImageLoaderUtil.display(context, getItem(position), (ImageView) convertView, options);
        return convertView;
    }
}
