/*
 * Shows a grid of image paths with a selection flag on each, and keeps an ordered list of chosen
 * paths capped by a maximum count. Each row view is built once per position and kept in a
 * position-keyed map, so a position reuses the same ViewHolder on later binds. Tapping a photo
 * toggles its path in the shared selection list, updates the row's flag and tint, and reports
 * either the change or the cap to the registered listener. Call setMaxNumber and
 * setImageSelectListener before the user taps, because taps do nothing while no listener is set.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.SDCardImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSelectAdapter extends ArrayAdapter<String> {
    /**
     * Selected paths in tap order. Every row shares this list, and getSelectedImages returns this
     * same instance.
     */
    private ArrayList<String> mListSelectedImages = new ArrayList<>();
    /**
     * Cap on selections. If it is left at zero, the size check in the click handler refuses even
     * the first selection and only fires onImageNumMax.
     */
    private int mMaxNumber;
    private ImageSelectListener mImageSelectListener;
    private SDCardImageLoader loader;
    private Context context;
    // 按位置缓存的条目视图
    private Map<Integer, View> lmap = new HashMap<>();

    public PhotoSelectAdapter(Context context, List<String> mlist) {
        super(context, 0, mlist);
        this.context = context;
        loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
    }

    public void setMaxNumber(int num) {
        this.mMaxNumber = num;
    }

    public void setImageSelectListener(ImageSelectListener imageSelectListener) {
        mImageSelectListener = imageSelectListener;
    }

    private final class ViewHolder {
        ImageView imgPhoto;
        ImageView imgSelectorFlag;

        public ViewHolder(View view) {
            imgPhoto = (ImageView) view.findViewById(R.id.item_photo_select_img);
            imgSelectorFlag = (ImageView) view.findViewById(R.id.item_photo_select_flag);
        }

        /**
         * Binds the row for pos. It registers a click listener that captures this row's path, then
         * shows the selected flag and tint if that path is already chosen.
         */
        public void setContent(final int pos) {
            final String photoPath = getItem(pos);
            imgSelectorFlag.setColorFilter(null);
            imgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap is ignored, so nothing is selected or
                    // deselected.
                    if (mImageSelectListener == null) {
                        return;
                    }
                    if (mListSelectedImages.contains(photoPath)) {
                        mListSelectedImages.remove(photoPath);
                        imgSelectorFlag.setImageResource(R.mipmap.ic_picture_unselected);
                        imgPhoto.setColorFilter(null);
                        mImageSelectListener.onImageSelected(false);
                    } else {
                        // Example: with a maximum of 3 and three paths already chosen, a fourth
                        // tap reports onImageNumMax and leaves both the list and the view
                        // unchanged.
                        if (mListSelectedImages.size() >= mMaxNumber) {
                            mImageSelectListener.onImageNumMax();
                            return;
                        }
                        mListSelectedImages.add(photoPath);
                        imgSelectorFlag.setImageResource(R.mipmap.ic_picture_selected);
                        imgPhoto.setColorFilter(Color.parseColor("#77000000"));
                        mImageSelectListener.onImageSelected(true);
                    }
                }
            });
            if (mListSelectedImages.contains(photoPath)) {
                imgSelectorFlag.setImageResource(R.mipmap.ic_picture_selected);
                imgPhoto.setColorFilter(Color.parseColor("#77000000"));
            }
            imgPhoto.setTag(photoPath);
            loader.loadImage(4, photoPath, imgPhoto);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // The given convertView is not used. Views come from lmap by position, so a position
        // inflates only on its first request or after clearSelectionList.
        if (lmap.get(position) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_photo_select, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            lmap.put(position, view);
        } else {
            view = lmap.get(position);
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.setContent(position);
        return view;
    }

    /**
     * Returns the live list, so any change the caller makes also changes the adapter's selection.
     */
    public ArrayList<String> getSelectedImages() {
        return mListSelectedImages;
    }

    /**
     * 清空选择图片列表
     */
    public void clearSelectionList() {
        // Dropping the cached views makes every position inflate a fresh row on its next request.
        // This method does not notify the list, so the caller must refresh it for the change to
        // show.
        lmap.clear();
        mListSelectedImages.clear();
    }

    /**
     * 选择图片回掉
     */
    public interface ImageSelectListener {
        /**
         * 在选择完毕时回掉此方法
         * @param selected 是否选中
         */
        void onImageSelected(boolean selected);
        /**
         * 当选择图片达到最大值时回掉函数
         */
        void onImageNumMax();
    }
}
