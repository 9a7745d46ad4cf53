package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.TenancyInfo;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Goods rows of a rental / partner-training merchant: icon, name and price text. Row taps are the
 * list's own item clicks.
 */
public class CarTenancyAdapter extends ArrayAdapter<TenancyInfo> {

    private Context context;
    private DisplayImageOptions options;

    public CarTenancyAdapter(Context context, List<TenancyInfo> objects) {
        super(context, 0, objects);
        this.context = context;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods).showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        }
        TenancyInfo item = getItem(position);
        ImageLoaderUtil.display(context, item.getIcon(), (ImageView) convertView.findViewById(R.id.iv_goods_icon), options);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText(item.getPriceDescription());
        return convertView;
    }
}
