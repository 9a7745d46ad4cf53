package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultGetVideoListByCategory;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Videos of a category: cover, title, status text and publish time. Taps are the grid's own item
 * clicks.
 */
public class VideoHomeCategoryAdapter extends ArrayAdapter<ResultGetVideoListByCategory.Data.Items> {

    private Context context;
    private DisplayImageOptions options;

    public VideoHomeCategoryAdapter(Context context, List<ResultGetVideoListByCategory.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.default_thumbnail);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_category, parent, false);
        }
        ResultGetVideoListByCategory.Data.Items item = getItem(position);
        ImageLoaderUtil.display(context, item.getCoverImg(), (ImageView) convertView.findViewById(R.id.iv_video_cover), options);
        ((TextView) convertView.findViewById(R.id.tv_video_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_video_status)).setText(item.getStatusTxt());
        ((TextView) convertView.findViewById(R.id.tv_video_publish)).setText(item.getPublishTime());
        return convertView;
    }
}
