/*
 * Lists the user's purchased SKUs that can be booked, reusing the goods row layout with icon,
 * goods name and SKU name.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.OrderFetchSku;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * The user's purchased merchant SKUs that can be booked: icon, goods name and SKU name.
 */
public class OrderFetchSkuAdapter extends ListRowAdapter<OrderFetchSku> {

    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.default_goods);

    public OrderFetchSkuAdapter(Context context, List<OrderFetchSku> list) {
        super(context, R.layout.item_goods, list);
    }

    /**
     * Swaps the list without redrawing, so the caller has to call notifyDataSetChanged; a null
     * list shows nothing.
     */
    public void setOrderFetchSkuAdapter(List<OrderFetchSku> list) {
        this.list = list;
    }

    @Override
    protected void bindRow(View row, OrderFetchSku item, int position) {
        // The price view of item_goods shows the SKU name here, not a price.
        ImageLoaderUtil.display(context, item.getIcon(), (ImageView) row.findViewById(R.id.iv_goods_icon), options);
        ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
        ((TextView) row.findViewById(R.id.tv_goods_price)).setText(item.getSkuName());
    }
}
