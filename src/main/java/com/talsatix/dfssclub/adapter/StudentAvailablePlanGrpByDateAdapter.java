/*
 * Each row shows a date and a non-scrolling grid of that date's plans, built by a fresh
 * PlanGridviewAdapter on each bind. A tap in the grid is forwarded with the row position and the
 * value the grid adapter gives. The listener can use these to find the date item and then the plan
 * within it.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultGetStudentAvailablePlanGrpByDate;
import com.neusmart.common.view.NoScrollGridView;

import java.util.List;

/**
 * Bookable plans grouped by date: each row shows the date and a grid of its time slots
 * (PlanGridviewAdapter); a tap on a slot reports the row and the slot through onDatePlan.
 */
public class StudentAvailablePlanGrpByDateAdapter extends RowAdapter<ResultGetStudentAvailablePlanGrpByDate.Data.Items> {

    private OnDatePlanListener listener;

    public StudentAvailablePlanGrpByDateAdapter(Context context, List<ResultGetStudentAvailablePlanGrpByDate.Data.Items> objects) {
        super(context, R.layout.item_plan_grp_by_date, objects);
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, ResultGetStudentAvailablePlanGrpByDate.Data.Items item, int position) {
        ((TextView) row.findViewById(R.id.tv_plan_grp_date)).setText(item.getDatingCarDate() + " " + item.getDayOfWeek());
        // A new inner adapter on each bind means a recycled row never keeps the previous date's
        // plans.
        PlanGridviewAdapter adapter = new PlanGridviewAdapter(context, item.getPlans());
        adapter.setPlanTimeOnClickListener(new PlanGridviewAdapter.PlanTimeOnClickListener() {
            @Override
            public void onClickItem(int slot) {
                if (listener != null) {
                    // The anonymous listener captures the row position, so a tap on slot 2 in row
                    // 1 reports onDatePlan(1, 2). The outer listener is read at tap time, so a
                    // listener set after binding still takes effect.
                    listener.onDatePlan(position, slot);
                }
            }
        });
        ((NoScrollGridView) row.findViewById(R.id.gv_plan_grp_times)).setAdapter(adapter);
    }

    public static interface OnDatePlanListener {
        public void onDatePlan(int pos, int position);
    }
}
