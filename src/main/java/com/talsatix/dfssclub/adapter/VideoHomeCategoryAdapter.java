/*
 * Binds each video of a category into its row, with the cover image, title, status text and
 * publish time all read straight from the item. The adapter sets no click listeners of its own.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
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
public class VideoHomeCategoryAdapter extends RowAdapter<ResultGetVideoListByCategory.Data.Items> {

    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.default_thumbnail);

    public VideoHomeCategoryAdapter(Context context, List<ResultGetVideoListByCategory.Data.Items> objects) {
        super(context, R.layout.item_video_category, objects);
    }

    @Override
    protected void bindRow(View row, ResultGetVideoListByCategory.Data.Items item, int position) {
        // Each bind asks for the cover again, so a recycled row gets the new item's image, using
        // the default thumbnail set in options.
        ImageLoaderUtil.display(context, item.getCoverImg(), (ImageView) row.findViewById(R.id.iv_video_cover), options);
        ((TextView) row.findViewById(R.id.tv_video_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.tv_video_status)).setText(item.getStatusTxt());
        ((TextView) row.findViewById(R.id.tv_video_publish)).setText(item.getPublishTime());
    }
}
