/*
 * Binds merchant goods rows for any CommodityItem subtype: icon loaded through ImageLoaderUtil,
 * then name and price description text into item_goods.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.CommodityItem;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Goods rows of a merchant: icon, name and price text. Row taps are the list's own item clicks.
 */
public class GoodsRowAdapter<T extends CommodityItem> extends RowAdapter<T> {

    /**
     * Built once per adapter with the default goods image and shared by every row's icon load.
     */
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.default_goods);

    public GoodsRowAdapter(Context context, List<T> objects) {
        super(context, R.layout.item_goods, objects);
    }

    @Override
    protected void bindRow(View row, T item, int position) {
        // Both texts are set on every bind, so recycled rows never keep an earlier item's name or
        // price.
        ImageLoaderUtil.display(context, item.getIcon(), (ImageView) row.findViewById(R.id.iv_goods_icon), options);
        ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
        ((TextView) row.findViewById(R.id.tv_goods_price)).setText(item.getPriceDescription());
    }
}
