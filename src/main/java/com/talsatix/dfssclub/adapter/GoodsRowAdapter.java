package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
public class GoodsRowAdapter<T extends CommodityItem> extends ArrayAdapter<T> {

    private Context context;
    private DisplayImageOptions options;

    public GoodsRowAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.default_goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        }
        T item = getItem(position);
        ImageLoaderUtil.display(context, item.getIcon(), (ImageView) convertView.findViewById(R.id.iv_goods_icon), options);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText(item.getPriceDescription());
        return convertView;
    }
}
