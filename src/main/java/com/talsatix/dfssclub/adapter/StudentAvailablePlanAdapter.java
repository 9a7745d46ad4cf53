/*
 * Binds each bookable training plan into the plan row layout. A tap on the book button of a plan
 * that still has room is reported to the listener as the row position.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.StudentAvailablePlan;

import java.util.List;

/**
 * Training plans open for booking: date, weekday, time slot and lesson; the book button of a plan
 * that is not full reports its position through onDatePlan.
 */
public class StudentAvailablePlanAdapter extends RowAdapter<StudentAvailablePlan> implements View.OnClickListener {

    private OnDatePlanListener listener;

    public StudentAvailablePlanAdapter(Context context, List<StudentAvailablePlan> objects) {
        super(context, R.layout.item_available_plan, objects);
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, StudentAvailablePlan item, int position) {
        ((TextView) row.findViewById(R.id.tv_plan_date)).setText(item.getDatingCarDate() + " " + item.getDayOfWeek());
        ((TextView) row.findViewById(R.id.tv_plan_time)).setText(item.getTrainingTimeSlotName());
        ((TextView) row.findViewById(R.id.tv_plan_lesson)).setText(item.getLessonName());
        TextView btnDate = (TextView) row.findViewById(R.id.btn_plan_date);
        // A full plan shows the full label with a disabled button, so it sends no click; any other
        // plan shows the booking label with an enabled button. Text and enabled state are both set
        // each time because recycled rows keep old values.
        btnDate.setText(item.isFull() ? "已约满" : "预约");
        btnDate.setEnabled(!item.isFull());
        // The position is stored as an Integer tag and cast back in onClick, so the fifth row
        // reports 4.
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
        public void onDatePlan(int pos);
    }
}
