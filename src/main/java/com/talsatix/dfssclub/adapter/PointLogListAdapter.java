/*
 * Renders a points history list. Each entry shows its remark, its creation time cut to the first
 * 16 characters, a signed and colored point change, and an optional expiry line. Rows are reused
 * through convertView with a ViewHolder in the tag, and all binding happens in getView.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultGetPointShopPointLogList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PointLogListAdapter extends ArrayAdapter<ResultGetPointShopPointLogList.Data.Items> {


    private Context context;
    private DisplayImageOptions options;

    public PointLogListAdapter(Context context, List<ResultGetPointShopPointLogList.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    private final class ViewHolder {
        TextView tvContent, tvTime, tvPoint, tvExpireTime;
        View llExpireTime;

        public ViewHolder(View v) {
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvPoint = (TextView) v.findViewById(R.id.tv_point);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            llExpireTime = v.findViewById(R.id.ll_expire_time);
            tvExpireTime = (TextView) v.findViewById(R.id.tv_expire_time);
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_point_log_1, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ResultGetPointShopPointLogList.Data.Items item = getItem(position);
        // Concatenating with "" turns a null remark into the text "null" instead of throwing.
        viewHolder.tvContent.setText("" + item.getRemark());
        // getCreated must return at least 16 characters; shorter text throws
        // StringIndexOutOfBoundsException.
        viewHolder.tvTime.setText("" + item.getCreated().substring(0, 16));
        // Examples: 5 shows green "+5积分", and -3 shows red "-3积分". Zero is not positive, so it
        // shows red "0积分" with no sign.
        if (item.getPoint() > 0) {
            viewHolder.tvPoint.setTextColor(Color.GREEN);
            viewHolder.tvPoint.setText("+" + item.getPoint() + "积分");
        } else {
            viewHolder.tvPoint.setTextColor(Color.RED);
            viewHolder.tvPoint.setText(item.getPoint() + "积分");
        }
        // A null or empty expiry hides the whole expiry row and blanks its text, so a recycled row
        // never keeps an earlier entry's date.
        viewHolder.llExpireTime.setVisibility(TextUtils.isEmpty(item.getExpiredTime()) ? View.GONE : View.VISIBLE);
        viewHolder.tvExpireTime.setText(TextUtils.isEmpty(item.getExpiredTime()) ? "" : item.getExpiredTime());
        return convertView;
    }
}
