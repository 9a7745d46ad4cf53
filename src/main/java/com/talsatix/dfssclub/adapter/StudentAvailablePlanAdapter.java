package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.StudentAvailablePlan;

import java.util.List;

/**
 * Training plans open for booking: date, weekday, time slot and lesson; the book button of a plan
 * that is not full reports its position through onDatePlan.
 */
public class StudentAvailablePlanAdapter extends ArrayAdapter<StudentAvailablePlan> implements View.OnClickListener {

    private OnDatePlanListener listener;
    private Context context;

    public StudentAvailablePlanAdapter(Context context, List<StudentAvailablePlan> objects) {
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
        }
        StudentAvailablePlan item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_plan_date)).setText(item.getDatingCarDate() + " " + item.getDayOfWeek());
        ((TextView) convertView.findViewById(R.id.tv_plan_time)).setText(item.getTrainingTimeSlotName());
        ((TextView) convertView.findViewById(R.id.tv_plan_lesson)).setText(item.getLessonName());
        TextView btnDate = (TextView) convertView.findViewById(R.id.btn_plan_date);
        btnDate.setText(item.isFull() ? "已约满" : "预约");
        btnDate.setEnabled(!item.isFull());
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
        public void onDatePlan(int pos);
    }
}
