/*
 * Shows StudentDatedPlan items in the item_student_dated_plan_for_study layout: a shorter row with
 * date, time, lesson, car number, coach and address, plus two action views. getView fills the row
 * through a ViewHolder and tags both action views with the position. The adapter is their shared
 * click listener and maps the view id to a callback on the registered listener. Both actions
 * appear only when the item reports that it can be signed.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.StudentDatedPlan;

import java.util.List;

public class StudentDatedPlanForStudyAdapter extends ArrayAdapter<StudentDatedPlan> implements View.OnClickListener{

    private OnCancelDateListener listener;

    private Context context;
    public StudentDatedPlanForStudyAdapter(Context context, List<StudentDatedPlan> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    public void setOnCancelDateListener(OnCancelDateListener listener) {
        this.listener = listener;
    }

    /**
     * Recycles rows through the ViewHolder held in the tag; position tags are rewritten on each
     * bind because a reused row may belong to another item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_dated_plan_for_study, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudentDatedPlan item = getItem(position);
        holder.setContent(item);

        holder.btnCancel.setTag(position);
        holder.btnCancel.setOnClickListener(this);

        holder.btnSign.setTag(position);
        holder.btnSign.setOnClickListener(this);

        return convertView;
    }

    /**
     * The view found under the cancel id reports onSignByQRcord and the sign view reports onSign;
     * with no listener set, taps do nothing. Other ids are ignored, since the switch has no
     * default branch.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.item_student_date_plan_btn_cancel: {
                if (null != listener) {
                    listener.onSignByQRcord(position);
                }
                break;
            }
            case R.id.item_student_date_plan_btn_sign:
                if(null != listener){
                    listener.onSign(position);
                }
                break;
        }
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private final class ViewHolder{
        TextView tvDate;
        TextView tvTime;
        TextView tvLessonName;
        TextView tvCarNum;
        TextView tvCoachName;
        TextView tvAddress;
        TextView btnCancel;
        TextView btnSign;

        public ViewHolder(View view){
            tvDate = (TextView) view.findViewById(R.id.item_student_dated_plan_date);
            tvTime = (TextView) view.findViewById(R.id.item_student_dated_plan_time);
            tvLessonName = (TextView) view.findViewById(R.id.item_student_dated_plan_lesson_name);
            tvCarNum = (TextView) view.findViewById(R.id.item_student_dated_plan_car_num);
            tvCoachName = (TextView) view.findViewById(R.id.item_student_dated_plan_coach_name);
            tvAddress = (TextView) view.findViewById(R.id.item_student_dated_plan_address);
            btnCancel = (TextView) view.findViewById(R.id.item_student_date_plan_btn_cancel);
            btnSign = (TextView) view.findViewById(R.id.item_student_date_plan_btn_sign);
        }

        /**
         * Both action views follow isCanSign together, so they are always shown or hidden as a
         * pair.
         */
        public void setContent(StudentDatedPlan item){
            tvDate.setText(item.getDatingCarDate());
            tvTime.setText(item.getTrainingTimeSlotName());
            tvLessonName.setText(item.getLessonName());
            tvCarNum.setText(item.getCardNum());
            tvCoachName.setText(item.getCoachName());
            tvAddress.setText(item.getAddress());
            btnSign.setVisibility(item.isCanSign()? View.VISIBLE:View.GONE);
            btnCancel.setVisibility(item.isCanSign()? View.VISIBLE:View.GONE);
        }
    }


    /**
     * Callbacks take the adapter position of the tapped row.
     */
    public static interface OnCancelDateListener {
        public void onCancelDate(int position);
        public void onSign(int position);
        public void onSignByQRcord(int position);
    }
}
