/*
 * Binds category items to list rows like a single-holder adapter, but gives each row type its own
 * holder class. getItemViewType maps post type 2 to TYPE_2 and every other post type to TYPE_1.
 * getView uses that one type both to pick the layout when inflating and to cast the tag of a
 * recycled view. ListView hands back only views from the pool of the same type, so the cast
 * matches the holder that was stored. All holders do the same lookups and the same setContent
 * work: they size the cover from the display width according to the post type, then fill in the
 * title, date, visit count, duration and cover.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultGetAfterListByCategory;
import com.talsatix.dfssclub.util.Utils;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 适配器
 * 
 *
 */
public class AfterItemCategoryAdapter extends ArrayAdapter<ResultGetAfterListByCategory.Data.Items> {
	/**
	 * getItemViewType only returns TYPE_1 (0) or TYPE_2 (1), and ListView needs every returned
	 * type to be below this count.
	 */
	final int VIEW_TYPE = 2;// 一共有几种条目类型-改变时（必须修改）

	/**
	 * Type values are used as indexes into the recycler's per-type pools, so any returned type
	 * must lie in 0 to VIEW_TYPE - 1.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_4 = 4;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	private Context context;

	public AfterItemCategoryAdapter(Context context, List<ResultGetAfterListByCategory.Data.Items> objects) {
		super(context, 0, objects);
		this.context = context;
		// Shared by all holders: the default banner image is shown while loading, for an empty URI
		// and on failure, with memory and disk caching and RGB_565 decoding.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_banner_default).showImageForEmptyUri(R.mipmap.ic_banner_default).showImageOnFail(R.mipmap.ic_banner_default)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getItemViewType(int position) {
		int postType= getItem(position).getPostType();
		if(postType==1){
			return TYPE_1;
		}
		if(postType==2){
			return  TYPE_2;
		}

		// Post type 1 and any unrecognised post type both land here, so only post type 2 gets the
		// wide layout.
		return  TYPE_1;
	}
	@Override
	//告诉系统一共有几种条目类型
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResultGetAfterListByCategory.Data.Items item = getItem(position);

		// Only the holder for this row's type gets assigned; the others stay null, and the switch
		// below reads only the matching one.
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2=null;
		ViewHolder4 holder4=null;
		// Computed once and used for the inflate branch, the tag cast and the bind switch, so a
		// row is created, cast and filled under the same type.
		int itemViewType = getItemViewType(position);
		if (convertView == null) {
			if (itemViewType == TYPE_1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_after_type1, null);
				holder1 = new ViewHolder1(convertView);
				convertView.setTag(holder1);
			} else if (itemViewType == TYPE_2) {
				convertView=LayoutInflater.from(context).inflate(R.layout.item_after_type2, null);
				holder2 = new ViewHolder2(convertView);
				convertView.setTag(holder2);
			}else if (itemViewType == TYPE_4) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_after_type4, null);
				holder4 = new ViewHolder4(convertView);
				convertView.setTag(holder4);
			}
		} else {
			if (itemViewType == TYPE_1) {
				// The cast holds because this view comes from the TYPE_1 pool and was tagged with
				// a ViewHolder1 when it was inflated.
				holder1 = (ViewHolder1) convertView.getTag();
			} else if (itemViewType == TYPE_2) {
				holder2 = (ViewHolder2) convertView.getTag();
			}else if (itemViewType == TYPE_4) {
				holder4 = (ViewHolder4) convertView.getTag();
			}
		}

		// Binding runs for new and recycled rows alike, so a reused view never keeps the previous
		// item's text or image.
		switch (itemViewType) {
			case TYPE_1:
				holder1.setContent(item);
				break;
			case TYPE_2:
				holder2.setContent(item);
				break;
			case TYPE_4:
				holder4.setContent(item);
				break;
		}
		return convertView;
	}
	private final class ViewHolder1 {
		ImageView img;
		TextView title;
		TextView tv_publish;
		TextView tv_count;
		TextView tv_duration;

		public ViewHolder1(View v) {
			img = (ImageView) v.findViewById(R.id.imageView1);
			title = (TextView) v.findViewById(R.id.title);
			tv_publish = (TextView) v.findViewById(R.id.tv_publish);
			tv_count = (TextView) v.findViewById(R.id.tv_count);
			tv_duration = (TextView) v.findViewById(R.id.tv_duration);

		}

		public void setContent(ResultGetAfterListByCategory.Data.Items item) {
			// Sizes are in pixels, with integer division rounding down at each step.
			int display = F.mDisplayWidth;
			if(item.getPostType()==2){
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With a width of 1080 the width stays 1080, the largest multiple of 12 not above
				// it, and the height is 1080 * 8 / 16 = 540.
				int screen =display / 12 * 12;
				bp.height = screen * 8 / 16;
				bp.width = screen;
				img.setLayoutParams(bp);
			}else if(item.getPostType()==4){
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int screen =display / 12 * 12;
				// With a width of 1080 the height is 1080 * 4 / 16 = 270, half the height used for
				// post type 2.
				bp.height = screen * 4 / 16;
				bp.width = screen;
				img.setLayoutParams(bp);
			}else{
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With a width of 1080: 1080 / 7 * 2 = 308 wide and 308 * 7 / 10 = 215 high.
				int screen =display / 7 * 2;;
				bp.height = screen * 7 / 10;
				bp.width = screen;
				img.setLayoutParams(bp);
			}
			tv_duration.setText(""+ Utils.secToTime(item.getDuration()));
			title.setText(item.getTitle());
			String date = TimeUtil.getTimeByFormat(item.getPublishAt(), TimeUtil.DATE_FORMAT_YMD);

			tv_publish.setText(date);
			tv_count.setText(""+item.getVisitCount());

			// Loads through the shared options, so the placeholder shows until the cover arrives,
			// and also for an empty URL or a failed load.
			ImageLoaderUtil.display(context,item.getCoverImg(),img,options);
		}
	}
	private final class ViewHolder2 {
		ImageView img;
		TextView title;
		TextView tv_publish;
		TextView tv_count;
		TextView tv_duration;

		public ViewHolder2(View v) {
			img = (ImageView) v.findViewById(R.id.imageView1);
			title = (TextView) v.findViewById(R.id.title);
			tv_publish = (TextView) v.findViewById(R.id.tv_publish);
			tv_count = (TextView) v.findViewById(R.id.tv_count);
			tv_duration = (TextView) v.findViewById(R.id.tv_duration);

		}

		public void setContent(ResultGetAfterListByCategory.Data.Items item) {
			// Rows using this holder come from post type 2, so the first branch gives them the
			// full-width 2:1 size, for example 1080 by 540.
			int display = F.mDisplayWidth;
			if(item.getPostType()==2){
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int screen =display / 12 * 12;
				bp.height = screen * 8 / 16;
				bp.width = screen;
				img.setLayoutParams(bp);
			}else if(item.getPostType()==4){
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int screen =display / 12 * 12;
				bp.height = screen * 4 / 16;
				bp.width = screen;
				img.setLayoutParams(bp);
			}else{
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int screen =display / 7 * 2;;
				bp.height = screen * 7 / 10;
				bp.width = screen;
				img.setLayoutParams(bp);
			}
			tv_duration.setText(""+ Utils.secToTime(item.getDuration()));
			title.setText(item.getTitle());
			String date = TimeUtil.getTimeByFormat(item.getPublishAt(), TimeUtil.DATE_FORMAT_YMD);

			tv_publish.setText(date);
			tv_count.setText(""+item.getVisitCount());

			ImageLoaderUtil.display(context,item.getCoverImg(),img,options);
		}
	}
	private final class ViewHolder4 {
		ImageView img;
		TextView title;
		TextView tv_publish;
		TextView tv_count;
		TextView tv_duration;

		public ViewHolder4(View v) {
			img = (ImageView) v.findViewById(R.id.imageView1);
			title = (TextView) v.findViewById(R.id.title);
			tv_publish = (TextView) v.findViewById(R.id.tv_publish);
			tv_count = (TextView) v.findViewById(R.id.tv_count);
			tv_duration = (TextView) v.findViewById(R.id.tv_duration);

		}

		public void setContent(ResultGetAfterListByCategory.Data.Items item) {
			// Same sizing rules and field filling as the other two holders.
			int display = F.mDisplayWidth;
			if(item.getPostType()==2){
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int screen =display / 12 * 12;
				bp.height = screen * 8 / 16;
				bp.width = screen;
				img.setLayoutParams(bp);
			}else if(item.getPostType()==4){
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int screen =display / 12 * 12;
				bp.height = screen * 4 / 16;
				bp.width = screen;
				img.setLayoutParams(bp);
			}else{
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int screen =display / 7 * 2;;
				bp.height = screen * 7 / 10;
				bp.width = screen;
				img.setLayoutParams(bp);
			}
			tv_duration.setText(""+ Utils.secToTime(item.getDuration()));
			title.setText(item.getTitle());
			String date = TimeUtil.getTimeByFormat(item.getPublishAt(), TimeUtil.DATE_FORMAT_YMD);

			tv_publish.setText(date);
			tv_count.setText(""+item.getVisitCount());

			ImageLoaderUtil.display(context,item.getCoverImg(),img,options);
		}
	}
}
