/*
 * Binds a list of category items to list rows, using one row layout for items whose post type is 2
 * and another for all other items. getView inflates a row only when no recycled view is offered,
 * keeps a ViewHolder in the view's tag, and then always calls setContent to fill the title,
 * publish date, visit count, duration and cover image. The cover size is recomputed from the
 * display width on every bind, so a reused holder is resized for its new item. Every row loads its
 * image with the options built once in the constructor.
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
 */
public class AdapterForLinearLayout extends ArrayAdapter<ResultGetAfterListByCategory.Data.Items> {
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	private Context context;

	public AdapterForLinearLayout(Context context, List<ResultGetAfterListByCategory.Data.Items> objects) {
		super(context, 0, objects);
		this.context = context;
		// Built once and shared by every row: the default banner image is shown while loading, for
		// an empty URI and on failure, and decoded images are cached in memory and on disk as
		// RGB_565, which uses 2 bytes per pixel and no alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_banner_default).showImageForEmptyUri(R.mipmap.ic_banner_default).showImageOnFail(R.mipmap.ic_banner_default)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which is only 0 or 1; ListView keeps a
		// separate pool of recycled rows for each type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Post type 2 maps to type 1, and every other post type, including unknown ones, maps to
		// type 0.
		return getItem(position).getPostType() == 2 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultGetAfterListByCategory.Data.Items item = getItem(position);
		ViewHolder viewHolder;
		// 1.判断是否有缓存 convertView
		if (convertView == null) {
			// The layout is chosen only when a new row is inflated: postType 2 gets the type2
			// layout and every other value gets type1. getItemViewType makes the list recycle a
			// row only for an item of the same type.
			int layoutId=item.getPostType()==2?R.layout.item_after_type2:R.layout.item_after_type1;
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			viewHolder = new ViewHolder(convertView);
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			// 2.获取缓存 convertView
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 3.从全局集合List中取出我们指定位置对应的那个数据实体对象
		viewHolder.setContent(item);
		return convertView;
	}

	private final class ViewHolder {
		ImageView img;
		TextView title;
		TextView tv_publish;
		TextView tv_count;
		TextView tv_duration;

		public ViewHolder(View v) {
			img = (ImageView) v.findViewById(R.id.imageView1);
			title = (TextView) v.findViewById(R.id.title);
			tv_publish = (TextView) v.findViewById(R.id.tv_publish);
			tv_count = (TextView) v.findViewById(R.id.tv_count);
			tv_duration = (TextView) v.findViewById(R.id.tv_duration);

		}

		public void setContent(ResultGetAfterListByCategory.Data.Items item) {
			// Sizes are in pixels, and integer division rounds down at each step.
			int display = F.mDisplayWidth;
			if(item.getPostType()==2){
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With a width of 1080: 1080 / 12 * 12 stays 1080, because the width is rounded
				// down to a multiple of 12, and the height is 1080 * 8 / 16 = 540, a 2:1 image
				// across the full width.
				int screen =display / 12 * 12;
				bp.height = screen * 8 / 16;
				bp.width = screen;
				img.setLayoutParams(bp);
			}else{
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With a width of 1080: 1080 / 7 = 154, times 2 gives a width of 308, and the
				// height is 308 * 7 / 10 = 215, so the thumbnail takes about two sevenths of the
				// width.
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

			// Uses the shared options, so the default banner stays until the cover loads, and it
			// is also shown when the URL is empty or the load fails.
			ImageLoaderUtil.display(context,item.getCoverImg(),img,options);
		}
	}
}
