/*
 * Shows a list of lesson appointments. Each row has a date and a time span, plus one of three
 * action views chosen by status. The adapter holds the list by reference: setAlertLessonAdapter
 * swaps it, getAlertLessonAdapter returns it, and getCount and getItem treat a null list as empty.
 * getView binds the row, tags the order and cancel views with the row position, and routes their
 * clicks through this adapter's onClick to whichever listener is registered; with no listener a
 * click does nothing.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.AlertLesson;

import java.util.List;

public class AlertLessonAdapter extends BaseAdapter implements View.OnClickListener {

	private List<AlertLesson> items;
	private Context context;
	private OnDatePlanListener listener;
	private OnDateCancel cancelListener;
	public AlertLessonAdapter(Context context, List<AlertLesson> objects) {
		this.context = context;
		this.items = objects;
	}

	/**
	 * Only replaces the reference and does not call notifyDataSetChanged, so the list shows the
	 * new items only after the caller refreshes it.
	 */
	public void setAlertLessonAdapter(List<AlertLesson> availables) {
		this.items = availables;
	}
	public List<AlertLesson> getAlertLessonAdapter(){
		return items;
	}

	public void setOnDatePlanListener(OnDatePlanListener listener) {
		this.listener = listener;
	}

	public void setOnDateCancelListener(OnDateCancel listener) {
		this.cancelListener = listener;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so ListView never asks getItem or getView for a
		// position.
		return items != null ? items.size() : 0;
	}

	@Override
	public AlertLesson getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 1.判断是否有缓存 convertView
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_alert_lesson, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// 2.获取缓存 convertView
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 3.从全局集合List中取出我们指定位置对应的那个数据实体对象
		viewHolder.setContent(getItem(position));
		// Tag and listener are set on every bind because a recycled row still carries the tag of
		// its old position; without this, a click would report that old position.
		viewHolder.btnOrder.setTag(position);
		viewHolder.btnOrder.setOnClickListener(this);

		viewHolder.cancelAppointment.setTag(position);
		viewHolder.cancelAppointment.setOnClickListener(this);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView and is unboxed here; both clickable views carry
		// one.
		int position = (int) v.getTag();
		switch (v.getId()) {
			case R.id.item_student_available_plan_btn_date:
				// A click is ignored until setOnDatePlanListener has been called.
				if(listener != null){
					listener.onDatePlan(position);
				}
				break;
			case  R.id.cancel_appointment:
				// Ignored until setOnDateCancelListener has been called.
				if(cancelListener!=null){
					cancelListener.onCancelAppointment(position);
				}
				break;

		}

	}

	private final class ViewHolder {
		TextView ladderName;
		TextView tvDate;
		TextView tvTime;

		TextView ladderGenger;
		TextView ladderAge;
		TextView btnOrder;
		TextView cancelAppointment;
		RatingBar ratingBar;
		TextView alertAppointMnet;

		public ViewHolder(View v) {

			tvDate= (TextView) v.findViewById(R.id.item_student_available_plan_date);
			tvTime = (TextView) v.findViewById(R.id.item_student_available_plan_time);
			cancelAppointment=(TextView) v.findViewById(R.id.cancel_appointment);
			btnOrder=(TextView) v.findViewById(R.id.item_student_available_plan_btn_date);

			alertAppointMnet=(TextView) v.findViewById(R.id.alert_appointment);
		}

		public void setContent(AlertLesson item) {

			// 从时间字符串中截取时分与日期
			String fromTime = item.getLessonInfo().getFromTime().substring(11,16);
			// Both time strings need at least 16 characters, or substring throws; characters 11 to
			// 15 are used for the time span, and characters 0 to 9 of the end time give the date
			// shown.
			String toTime=item.getLessonInfo().getToTime().substring(11,16);
			String date=item.getLessonInfo().getToTime().substring(0,10);
			tvDate.setText(date);
			tvTime.setText(fromTime+"-"+toTime);



			// Status 0 shows only the cancel view, 1 only the order button, and 2 only the alert
			// text.
			if(item.getStatus()==0){
				cancelAppointment.setVisibility(View.VISIBLE);
				btnOrder.setVisibility(View.GONE);
				alertAppointMnet.setVisibility(View.GONE);
			}else if(item.getStatus()==1){
				cancelAppointment.setVisibility(View.GONE);
				btnOrder.setVisibility(View.VISIBLE);
				alertAppointMnet.setVisibility(View.GONE);
			}else if(item.getStatus()==2){
				cancelAppointment.setVisibility(View.GONE);
				btnOrder.setVisibility(View.GONE);
				alertAppointMnet.setVisibility(View.VISIBLE);
			}
		}
	}

	public interface OnDatePlanListener {
		public void onDatePlan(int position);
	}
	public interface OnDateCancel {
		public void onCancelAppointment(int position);
	}
}
