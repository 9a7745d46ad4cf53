package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.CarInfo;

import java.util.List;

/**
 * The user's plates for traffic-limit reminders: plate number, plate class and limit city, with
 * edit and delete buttons reported by position.
 */
public class LimitedRemindingAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<CarInfo> carInfos;
    private OnAddClickListener listener;

    public LimitedRemindingAdapter(Context context, List<CarInfo> carInfos) {
        this.context = context;
        this.carInfos = carInfos;
    }

    public void setData(List<CarInfo> carInfos) {
        this.carInfos = carInfos;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return carInfos == null ? 0 : carInfos.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return carInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_limited_reminding, parent, false);
        }
        CarInfo item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_plate_num)).setText(item.getPlateNumPrefixProvince()
                + item.getPlateNumPrefixLetter() + item.getPlateNumLeft());
        ((TextView) convertView.findViewById(R.id.tv_plate_class)).setText(item.getPlateNumClassfication());
        ((TextView) convertView.findViewById(R.id.tv_limit_city)).setText(item.getLimitCityName());
        View edit = convertView.findViewById(R.id.btn_edit_car);
        View delete = convertView.findViewById(R.id.btn_delete_car);
        edit.setTag(position);
        edit.setOnClickListener(this);
        delete.setTag(position);
        delete.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int position = (int) v.getTag();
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
