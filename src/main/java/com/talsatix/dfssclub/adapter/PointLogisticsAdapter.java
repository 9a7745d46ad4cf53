/*
 * Renders a logistics trace as a vertical timeline. The first entry uses the first-item marker and
 * label, later entries use the ordinary marker and content text, and each shows its accept time.
 * Rows are reused through convertView with a ViewHolder in the tag. The visibilities toggled here
 * are set on every bind, so recycled rows do not keep them from an earlier position.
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
import com.talsatix.dfssclub.result.ResultGetOrderLogistics;

import java.util.List;

public class PointLogisticsAdapter extends ArrayAdapter<ResultGetOrderLogistics.Data.Traces> {


    private Context context;


    public PointLogisticsAdapter(Context context, List<ResultGetOrderLogistics.Data.Traces> list) {
        super(context, 0, list);
        this.context = context;

    }


    private final class ViewHolder {
        TextView itemContent, itemTime, itemFirstItem;
        ImageView ivOtherItem,ivFirstItem;
        View iv_first_item_header,iv_first_item_foot;

        public ViewHolder(View v) {
            ivOtherItem = (ImageView) v.findViewById(R.id.iv_other_item);
            iv_first_item_header = (View) v.findViewById(R.id.iv_first_item_header);
            iv_first_item_foot = (View) v.findViewById(R.id.iv_first_item_foot);
            ivFirstItem = (ImageView) v.findViewById(R.id.iv_first_item);
            itemContent = (TextView) v.findViewById(R.id.item_content);
            itemFirstItem = (TextView) v.findViewById(R.id.item_first_item);
            itemTime = (TextView) v.findViewById(R.id.item_time);
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ResultGetOrderLogistics.Data.Traces item = getItem(position);

        // The first row switches to the first-item marker and label; all other rows use the
        // ordinary marker and content text.
        if (position==0){
            viewHolder.iv_first_item_header.setVisibility(View.INVISIBLE);
            viewHolder.ivFirstItem.setVisibility(View.VISIBLE);
            viewHolder.ivOtherItem.setVisibility(View.GONE);
            viewHolder.itemFirstItem.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setVisibility(View.GONE);

        }else {
            viewHolder.iv_first_item_header.setVisibility(View.VISIBLE);
            viewHolder.ivFirstItem.setVisibility(View.GONE);
            viewHolder.ivOtherItem.setVisibility(View.VISIBLE);
            viewHolder.itemFirstItem.setVisibility(View.GONE);
            viewHolder.itemContent.setVisibility(View.VISIBLE);
        }
        // This check runs last, so it sets the header's final visibility and overrides the value
        // set above. With three rows, rows 0 and 1 end VISIBLE and row 2 ends GONE; a single row
        // ends GONE.
        if (position==getCount()-1){
            viewHolder.iv_first_item_header.setVisibility(View.GONE);
        }else {
            viewHolder.iv_first_item_header.setVisibility(View.VISIBLE);
        }

        // The remark goes into both text views, and only whichever one is visible shows it.
        viewHolder.itemContent.setText(item.getRemark());
        viewHolder.itemFirstItem.setText(item.getRemark());
        viewHolder.itemTime.setText(item.getAcceptTime());

        return convertView;
    }

}
