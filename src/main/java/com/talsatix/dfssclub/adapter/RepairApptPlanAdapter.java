package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultGetRepairApptDatedPlan;

import java.util.List;

/**
 * Repair schedules open for booking: time and weekday; the book button reports its position
 * through onDatePlan.
 */
public class RepairApptPlanAdapter extends ArrayAdapter<ResultGetRepairApptDatedPlan.Data.Items> implements View.OnClickListener {

    private OnDatePlanListener listener;
    private Context context;

    public RepairApptPlanAdapter(Context context, List<ResultGetRepairApptDatedPlan.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_available_plan, parent, false);
            convertView.findViewById(R.id.tv_plan_lesson).setVisibility(View.GONE);
        }
        ResultGetRepairApptDatedPlan.Data.Items item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_plan_date)).setText(item.getScheduleTime());
        ((TextView) convertView.findViewById(R.id.tv_plan_time)).setText(item.getScheduleTimeDayOfWeek());
        View btnDate = convertView.findViewById(R.id.btn_plan_date);
        btnDate.setTag(position);
        btnDate.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDatePlan((int) v.getTag());
        }
    }

    public static interface OnDatePlanListener {
        public void onDatePlan(int position);
    }
}
