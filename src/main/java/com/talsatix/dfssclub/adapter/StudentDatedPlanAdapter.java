/*
 * Binds StudentDatedPlan bookings to rows of the item_student_dated_plan layout and turns taps on
 * each row's five action views into callbacks on one OnCancelDateListener. getView inflates or
 * reuses a row, lets a ViewHolder fill its text and show or hide actions from the item's flags,
 * then stores the row position as each action view's tag. The adapter is the click listener for
 * all of those views, so onClick reads the tag back and picks the callback by view id. onClick
 * reads the listener field on every tap, so a listener set later takes effect on the next tap.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.StudentDatedPlan;

import java.util.List;

public class StudentDatedPlanAdapter extends ArrayAdapter<StudentDatedPlan> implements View.OnClickListener {

    /**
     * Receiver for all five row actions; while it is null, taps are ignored.
     */
    private OnCancelDateListener listener;

    private Context context;

    /**
     * Passes 0 as the resource id because getView inflates its own layout instead of relying on
     * ArrayAdapter's default row.
     */
    public StudentDatedPlanAdapter(Context context, List<StudentDatedPlan> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    public void setOnCancelDateListener(OnCancelDateListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses convertView and its cached ViewHolder when the list hands one back, so findViewById
     * runs once per created row rather than once per bind. Tags are reset on every bind because a
     * recycled row may have held a different position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_dated_plan, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudentDatedPlan item = getItem(position);
        holder.setContent(item);

        holder.btnCancel.setTag(position);
        holder.btnCancel.setOnClickListener(this);

        holder.btnEva.setTag(position);
        holder.btnEva.setOnClickListener(this);

        holder.btn_change.setTag(position);
        holder.btn_change.setOnClickListener(this);

        holder.btn_ordering.setTag(position);
        holder.btn_ordering.setOnClickListener(this);

        holder.tv_go_to_this.setTag(position);
        holder.tv_go_to_this.setOnClickListener(this);

        return convertView;
    }

    /**
     * Shared handler for every action view of every row: the Integer tag set in getView gives the
     * row and the view id gives the action. Ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.item_student_date_plan_btn_cancel: {
                if (listener != null) {
                    listener.onCancelDate(position);
                }
                break;
            }
            case R.id.item_student_date_plan_btn_eva: {
                if (listener != null) {
                    listener.onEva(position);
                }
                break;
            }
            case R.id.btn_change: {
                if (listener != null) {
                    listener.onChangeBusLine(position);
                }
                break;
            }
            case R.id.item_student_date_plan_ordering: {
                if (listener != null) {
                    listener.onOrdering(position);
                }
                break;
            }
            case R.id.tv_go_to_this: {
                if (listener != null) {
                    listener.onGoToThis(position);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Caches one inflated row's child views; the holder lives and is reused with that row.
     */
    private final class ViewHolder {
        TextView tvDate;
        TextView item_student_dated_week;
        TextView tvTime;
        TextView tvLessonName;
        TextView tvCarNum;
        TextView tvCoachName;
        TextView tvAddress;
        TextView btnCancel;
        TextView btnEva;
        TextView btnEvaShow;
        TextView btn_change;
        TextView btn_ordering;
        TextView tv_msg;
        TextView item_vehicle_type_name;
        LinearLayout layout_vehicle_type_name;
        TextView item_schoolBusLineName;
        LinearLayout layout_schoolBusLineName;

        LinearLayout layout_plan_ordering;

        LinearLayout layout_go_to_this;
        TextView tv_go_to_this;

        public ViewHolder(View v) {
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_go_to_this = (TextView) v.findViewById(R.id.tv_go_to_this);
            item_schoolBusLineName = (TextView) v.findViewById(R.id.item_schoolBusLineName);
            tvDate = (TextView) v.findViewById(R.id.item_student_dated_plan_date);
            item_student_dated_week = (TextView) v.findViewById(R.id.item_student_dated_week);
            tvTime = (TextView) v.findViewById(R.id.item_student_dated_plan_time);
            tvLessonName = (TextView) v.findViewById(R.id.item_student_dated_plan_lesson_name);
            tvCarNum = (TextView) v.findViewById(R.id.item_student_dated_plan_car_num);
            tvCoachName = (TextView) v.findViewById(R.id.item_student_dated_plan_coach_name);
            tvAddress = (TextView) v.findViewById(R.id.item_student_dated_plan_address);
            btnCancel = (TextView) v.findViewById(R.id.item_student_date_plan_btn_cancel);
            btnEva = (TextView) v.findViewById(R.id.item_student_date_plan_btn_eva);
            btnEvaShow = (TextView) v.findViewById(R.id.item_student_date_plan_eva);
            btn_change = (TextView) v.findViewById(R.id.btn_change);
            btn_ordering = (TextView) v.findViewById(R.id.item_student_date_plan_ordering);
            item_vehicle_type_name = (TextView) v.findViewById(R.id.item_vehicle_type_name);
            layout_vehicle_type_name = (LinearLayout) v.findViewById(R.id.layout_vehicle_type_name);
            layout_plan_ordering = (LinearLayout) v.findViewById(R.id.layout_plan_ordering);
            layout_go_to_this = (LinearLayout) v.findViewById(R.id.layout_go_to_this);
            layout_schoolBusLineName = (LinearLayout) v.findViewById(R.id.layout_schoolBusLineName);

        }

        /**
         * Every bind sets each text and visibility, so no value from an item shown earlier in a
         * recycled row survives.
         */
        public void setContent(StudentDatedPlan item) {
            //接送车路线名称
            item_schoolBusLineName.setText(item.getSchoolBusLineName());
            //显示信息
            if (!(TextUtils.isEmpty(item.getMsg()))) {
                // Turns each literal backslash-n pair in the message into a real line break, so a
                // message sent as "A\nB" shows on two lines. The else branch passes an empty or
                // null message through unchanged.
                tv_msg.setText(item.getMsg().replace("\\n", "\n"));
            }else{
                tv_msg.setText(item.getMsg());
            }
            // Hides the go-to-this block when either coordinate equals 0; for example, latitude
            // 31.2 with longitude 0 hides it.
            layout_go_to_this.setVisibility(0==item.getTrainingBaseLatitude()||0==item.getTrainingBaseLongitude()?View.GONE:View.VISIBLE);
            tvDate.setText(item.getDatingCarDate());
            item_student_dated_week.setText(item.getDayOfWeek());
            tvTime.setText(item.getTrainingTimeSlotName());
            tvLessonName.setText(item.getLessonName());
            tvCarNum.setText(item.getCardNum());
            tvCoachName.setText(item.getCoachName());
            tvAddress.setText(item.getAddress());
            btnCancel.setVisibility(item.isCanCancel() ? View.VISIBLE : View.GONE);
            // isEvaled 0 shows the evaluate button and 1 shows the evaluated marker; any other
            // value hides both.
            btnEva.setVisibility(item.getIsEvaled() == 0 ? View.VISIBLE : View.GONE);
            btnEvaShow.setVisibility(item.getIsEvaled() == 1 ? View.VISIBLE : View.GONE);
            btn_change.setVisibility(item.isCanChangeSchoolBus() ? View.VISIBLE : View.GONE);
            layout_plan_ordering.setVisibility(item.isCanSetVipMeal() ? View.VISIBLE : View.GONE);
            item_vehicle_type_name.setText(item.getVehicleTypeName());
        }
    }

    /**
     * Callbacks get only the adapter position, and callers look the item up themselves, for
     * example with getItem.
     */
    public static interface OnCancelDateListener {
        public void onCancelDate(int position);
        public void onEva(int position);
        public void onChangeBusLine(int position);
        public void onOrdering(int position);
        public void onGoToThis(int position);
    }

}
