/*
 * Binds each open repair schedule into the shared plan row layout and forwards a tap on its book
 * button to the listener as the row position.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultGetRepairApptDatedPlan;

import java.util.List;

/**
 * Repair schedules open for booking: time and weekday; the book button reports its position
 * through onDatePlan.
 */
public class RepairApptPlanAdapter extends RowAdapter<ResultGetRepairApptDatedPlan.Data.Items> implements View.OnClickListener {

    private OnDatePlanListener listener;

    public RepairApptPlanAdapter(Context context, List<ResultGetRepairApptDatedPlan.Data.Items> objects) {
        super(context, R.layout.item_available_plan, objects);
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, ResultGetRepairApptDatedPlan.Data.Items item, int position) {
        // This adapter does not use the layout's lesson text, so it is hidden on each bind.
        row.findViewById(R.id.tv_plan_lesson).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.tv_plan_date)).setText(item.getScheduleTime());
        ((TextView) row.findViewById(R.id.tv_plan_time)).setText(item.getScheduleTimeDayOfWeek());
        View btnDate = row.findViewById(R.id.btn_plan_date);
        // The position travels in the button's tag and onClick casts it back to int, so the third
        // row reports 2. With no listener set, taps do nothing.
        btnDate.setTag(position);
        btnDate.setOnClickListener(this);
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
