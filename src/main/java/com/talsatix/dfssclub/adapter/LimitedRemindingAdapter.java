/*
 * Lists the user's cars for traffic-limit reminders, the plate number joined from its province
 * prefix, letter and remainder. Edit and delete buttons carry the row position in their tag and
 * share the adapter as click listener, which passes it to editItem or deleteItem.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.CarInfo;

import java.util.List;

/**
 * The user's plates for traffic-limit reminders: plate number, plate class and limit city, with
 * edit and delete buttons reported by position.
 */
public class LimitedRemindingAdapter extends ListRowAdapter<CarInfo> implements View.OnClickListener {

    private OnAddClickListener listener;

    public LimitedRemindingAdapter(Context context, List<CarInfo> carInfos) {
        super(context, R.layout.item_limited_reminding, carInfos);
    }

    /**
     * Replaces the list without redrawing, so the caller must call notifyDataSetChanged
     * afterwards; a null list shows no rows.
     */
    public void setData(List<CarInfo> carInfos) {
        this.list = carInfos;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, CarInfo item, int position) {
        ((TextView) row.findViewById(R.id.tv_plate_num)).setText(item.getPlateNumPrefixProvince()
                + item.getPlateNumPrefixLetter() + item.getPlateNumLeft());
        ((TextView) row.findViewById(R.id.tv_plate_class)).setText(item.getPlateNumClassfication());
        ((TextView) row.findViewById(R.id.tv_limit_city)).setText(item.getLimitCityName());
        View edit = row.findViewById(R.id.btn_edit_car);
        View delete = row.findViewById(R.id.btn_delete_car);
        edit.setTag(position);
        edit.setOnClickListener(this);
        delete.setTag(position);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        int position = (int) v.getTag();
        // Only the two buttons use this listener, so any id other than edit means delete.
        if (v.getId() == R.id.btn_edit_car) {
            listener.editItem(position);
        } else {
            listener.deleteItem(position);
        }
    }

    public static interface OnAddClickListener {
        public void editItem(int position);

        public void deleteItem(int position);
    }
}
