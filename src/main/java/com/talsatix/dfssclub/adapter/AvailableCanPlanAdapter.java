/*
 * Lists vehicles that can be booked, showing the coach name, vehicle number, plate, vehicle type
 * and coach avatar in each row. Each row has a booking button and a look-more view. getView tags
 * both with the row position and sends their clicks to onClick, which passes the position to the
 * single OnDatePlanListener through onDatePlan or lookMore. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultCarApptVehicleList;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AvailableCanPlanAdapter extends ArrayAdapter<ResultCarApptVehicleList.Data.Items> implements View.OnClickListener {

	private OnDatePlanListener listener;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private Context context;

	public AvailableCanPlanAdapter(Context context, List<ResultCarApptVehicleList.Data.Items> objects) {
		super(context, 0, objects);
		this.context = context;
		// Shared by every row: the dfss_video drawable is shown while loading, for an empty URI
		// and on failure, with memory and disk caching and RGB_565 decoding.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.dfss_video).showImageForEmptyUri(R.drawable.dfss_video).showImageOnFail(R.drawable.dfss_video)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void setOnDatePlanListener(OnDatePlanListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 1.判断是否有缓存 convertView
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_can_available, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// 2.获取缓存 convertView
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 3.从全局集合List中取出我们指定位置对应的那个数据实体对象
		viewHolder.setContent(getItem(position));
		// Re-tagged on every bind because a recycled row keeps the tag of its previous position,
		// which would otherwise be reported on click.
		viewHolder.btnPlan.setTag(position);
		viewHolder.btnPlan.setOnClickListener(this);

		viewHolder.lookMore.setTag(position);
		viewHolder.lookMore.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Unboxes the Integer position stored by getView; both clickable views carry one.
		int position = (int) v.getTag();
		switch (v.getId()) {
			case R.id.item_student_available_plan_btn_date:
				// With no listener set, the booking click does nothing.
				if(listener != null){
					listener.onDatePlan(position);
				}
				break;
			case R.id.btn_look_more:
				// The same listener receives look-more clicks, so both actions stay silent until
				// it is set.
				if(listener != null){
					listener.lookMore(position);
				}
				break;
		}

	}

	private final class ViewHolder {
		CustomShapeImageView item_img_avatar;
		TextView item_name;
		TextView item_vehicle_num;
		TextView item_car_num;
		TextView item_vehicle_type_name;
		TextView btnPlan;

		TextView lookMore;
		LinearLayout layout_vehicle_type_name;

		public ViewHolder(View v) {

			item_name= (TextView) v.findViewById(R.id.item_name);
			item_vehicle_num = (TextView) v.findViewById(R.id.item_vehicle_num);
			item_car_num=(TextView) v.findViewById(R.id.item_car_num);
			btnPlan=(TextView) v.findViewById(R.id.item_student_available_plan_btn_date);
			lookMore=(TextView) v.findViewById(R.id.btn_look_more);
			item_img_avatar=(CustomShapeImageView) v.findViewById(R.id.item_img_avatar);
			item_vehicle_type_name=(TextView) v.findViewById(R.id.item_vehicle_type_name);
			layout_vehicle_type_name=(LinearLayout) v.findViewById(R.id.layout_vehicle_type_name);
		}

		public void setContent(ResultCarApptVehicleList.Data.Items item) {
			item_name.setText(item.getCoachName());
			item_vehicle_num.setText(item.getVehicleNum());
			item_car_num.setText(item.getVehiclePlateNum());
			item_vehicle_type_name.setText(item.getVehicleTypeName());
			// Uses the shared options, so the placeholder stays until the avatar loads, and it is
			// also shown for an empty URL or a failed load.
			ImageLoaderUtil.display(item.getCoachAvatar(),item_img_avatar,options);

		}
	}

	/**
	 * One listener handles both row actions, so an implementer must provide onDatePlan and
	 * lookMore; each receives the row position from the clicked view's tag.
	 */
	public interface OnDatePlanListener {
		void onDatePlan(int position);

		void lookMore(int position);
	}

}
