/*
 * Binds video slides for a rotating view: each row shows the item's cover image and title, and a
 * tap starts VideoDetailActivity with the item's vodVideoId, the same extra VideoMyUpActivity
 * passes.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
public class BannerVideoHomeAdapter extends RowAdapter<ResultGetVideoSlides.Data.Items> {

    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.ic_banner_default);

    public BannerVideoHomeAdapter(Context context, ArrayList<ResultGetVideoSlides.Data.Items> objects) {
        // Uses the item_banner layout, like BannerAdapter, but keeps its title visible.
        super(context, R.layout.item_banner, objects);
    }

    @Override
    protected void bindRow(View row, ResultGetVideoSlides.Data.Items item, int position) {
        ImageLoaderUtil.display(context, item.getCoverImg(), (ImageView) row.findViewById(R.id.iv_banner), options);
        ((TextView) row.findViewById(R.id.tv_banner_title)).setText(item.getTitle());
        // The listener captures item, so each row opens the video it was last bound to.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("vodVideoId", item.getVodVideoId());
                context.startActivity(intent);
            }
        });
    }
}
