/*
 * Renders training time slots in a grid. For each StudentAvailablePlan it chooses between a normal
 * and a full-slot label and sets an evening marker. Rows are reused through convertView, with a
 * ViewHolder stored in the tag, and the adapter itself listens for clicks on the time label. A tap
 * reads the row position from the label's tag and passes it to the registered
 * PlanTimeOnClickListener.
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
import com.talsatix.dfssclub.model.StudentAvailablePlan;

import java.util.ArrayList;
import java.util.List;

public class PlanGridviewAdapter extends ArrayAdapter<StudentAvailablePlan> implements View.OnClickListener {

    private Context context;
    /**
     * Holds the same list given to the superclass and is read by position in setContent. Because
     * the constructor casts it, callers must pass an ArrayList or construction throws
     * ClassCastException.
     */
    private ArrayList<StudentAvailablePlan> list;


    private PlanTimeOnClickListener planTimeOnClickListener;

    public void setPlanTimeOnClickListener(PlanTimeOnClickListener planTimeOnClickListener) {
        this.planTimeOnClickListener = planTimeOnClickListener;
    }



    public PlanGridviewAdapter(Context context, List<StudentAvailablePlan>mlist) {
        super(context, 0, mlist);
        this.context=context;
        list=(ArrayList<StudentAvailablePlan>)mlist;
    }


    private final class ViewHolder {
        TextView tv_time;
        ImageView tv_evening,tv_not_evening;
        TextView tv_time_isfull;
        public ViewHolder(View view) {
            tv_evening = (ImageView) view.findViewById(R.id.tv_evening);
            tv_not_evening = (ImageView) view.findViewById(R.id.tv_not_evening);
            tv_time_isfull = (TextView) view.findViewById(R.id.tv_time_isfull);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }

        /**
         * A full slot shows tv_time_isfull and hides tv_time; since only tv_time has a click
         * listener, a full slot cannot be tapped. For the evening marker: evening and open shows
         * tv_evening, evening and full shows tv_not_evening, and not evening hides both.
         */
        public void setContent(int pos) {
            tv_time.setText(list.get(pos).getTrainingTimeSlotName());
            tv_time_isfull.setText(list.get(pos).getTrainingTimeSlotName());
            if (list.get(pos).isFull()){
                tv_time_isfull.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
            }else {
                tv_time_isfull.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
            if (list.get(pos).isEvening()){
                if (list.get(pos).isFull()) {
                    tv_evening.setVisibility(View.GONE);
                    tv_not_evening.setVisibility(View.VISIBLE);
                }else {
                    tv_evening.setVisibility(View.VISIBLE);
                    tv_not_evening.setVisibility(View.GONE);
                }
            }else {
                tv_evening.setVisibility(View.GONE);
                tv_not_evening.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_plan_time, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag and listener are reset on every bind because a recycled view may have shown
        // another position.
        viewHolder.tv_time.setTag(position);
        viewHolder.tv_time.setOnClickListener(this);
        viewHolder.setContent(position);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // The tag is the boxed Integer set in getView, unboxed here to the row position.
                int pos = (int) v.getTag();

                // If no listener is set, the tap is dropped.
                if (planTimeOnClickListener != null) {
                    planTimeOnClickListener.onClickItem(pos);

                }
                break;
        }

    }


    public interface PlanTimeOnClickListener {
        public void onClickItem(int position);
    }
}
