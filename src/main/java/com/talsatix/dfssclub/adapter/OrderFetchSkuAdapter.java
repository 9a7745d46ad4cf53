package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class OrderFetchSkuAdapter extends BaseAdapter {

    private Context context;
    private List<OrderFetchSku> list;
    private DisplayImageOptions options;

    public OrderFetchSkuAdapter(Context context, List<OrderFetchSku> list) {
        this.context = context;
        this.list = list;
        options = ImageLoaderUtil.options(R.mipmap.default_goods);
    }

    public void setOrderFetchSkuAdapter(List<OrderFetchSku> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderFetchSku getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        }
        OrderFetchSku item = getItem(position);
        ImageLoaderUtil.display(context, item.getIcon(), (ImageView) convertView.findViewById(R.id.iv_goods_icon), options);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText(item.getSkuName());
        return convertView;
    }
}
