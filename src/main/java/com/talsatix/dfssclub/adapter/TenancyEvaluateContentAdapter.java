/*
 * Shows one image per URL in the grid inside an evaluation row, with a default placeholder image
 * in its display options.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid inside an evaluation row: one image per URL; a comment without photos shows none.
 */
public class TenancyEvaluateContentAdapter extends RowAdapter<String> {

    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.bg_default_image);

    public TenancyEvaluateContentAdapter(Context context, List<String> imgs) {
        // A null list becomes an empty one, so the grid has zero cells instead of failing.
        super(context, R.layout.item_evaluation_photo, imgs == null ? new ArrayList<String>() : imgs);
    }

    @Override
    protected void bindRow(View row, String item, int position) {
        // The row layout's root is the ImageView itself.
        ImageLoaderUtil.display(context, item, (ImageView) row, options);
    }
}
