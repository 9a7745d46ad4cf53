package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.VideoDetailActivity;
import com.talsatix.dfssclub.result.ResultGetVideoSlides;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Video slides for AutoFlowView: cover and title; a tap opens the video's detail page.
 */
public class BannerVideoHomeAdapter extends ArrayAdapter<ResultGetVideoSlides.Data.Items> {

    private Context context;
    private DisplayImageOptions options;

    public BannerVideoHomeAdapter(Context context, ArrayList<ResultGetVideoSlides.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.ic_banner_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        }
        final ResultGetVideoSlides.Data.Items item = getItem(position);
        ImageLoaderUtil.display(context, item.getCoverImg(), (ImageView) convertView.findViewById(R.id.iv_banner), options);
        ((TextView) convertView.findViewById(R.id.tv_banner_title)).setText(item.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("vodVideoId", item.getVodVideoId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
