/*
 * Builds ranking rows for a ListView with the view-holder pattern: rows are inflated from
 * item_car_ranking once and reused through convertView, and each keeps its view lookups in its
 * tag.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultGetCarRankingList;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Car sales ranking rows: rank, picture, model name and sales volume.
 */
public class CarRankingAdapter extends ArrayAdapter<ResultGetCarRankingList.Data.Items> {

    private Context context;
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.car_banner_default);

    public CarRankingAdapter(Context context, List<ResultGetCarRankingList.Data.Items> objects) {
        // Resource 0 is unused because getView inflates its own layout.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_ranking, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row carries its holder as tag, so no lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        ResultGetCarRankingList.Data.Items item = getItem(position);
        // String.valueOf is needed because setText with an int treats the number as a string
        // resource id.
        holder.tvRanking.setText(String.valueOf(item.getRanking()));
        holder.tvName.setText(item.getName());
        holder.tvSales.setText(item.getSalesVolumeTxt());
        ImageLoaderUtil.display(context, item.getImgUrl(), holder.img, options);
        return convertView;
    }

    /**
     * Caches the row's views; created once per inflated row.
     */
    private final class ViewHolder {
        TextView tvRanking;
        ImageView img;
        TextView tvName;
        TextView tvSales;

        public ViewHolder(View v) {
            tvRanking = (TextView) v.findViewById(R.id.tv_ranking);
            img = (ImageView) v.findViewById(R.id.iv_car_img);
            tvName = (TextView) v.findViewById(R.id.tv_car_name);
            tvSales = (TextView) v.findViewById(R.id.tv_sales_volume);
        }
    }
}
