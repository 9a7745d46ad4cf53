/*
 * Shows picked photos in the item_papers_select_photo layout, one PhotoView plus a delete button
 * per row, and reports delete and zoom taps to an OnSelectPhotoActionListener by position. getView
 * binds the image through the ViewHolder and tags the delete button with its position. The adapter
 * is the delete button's click listener and dispatches by view id. Each image string is passed to
 * ImageLoaderUtil with shared placeholder options.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.SDCardImageLoader;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TenancySelectPhotoAdapter extends ArrayAdapter<String> implements View.OnClickListener {

    public static final String IMAGE_ADD_URL = "image_add_url";
    private OnSelectPhotoActionListener listener;

    private Context context;
    /**
     * The list given to the constructor, read by position when an image is displayed.
     */
    private List<String> listImgPath;
    private SDCardImageLoader loader;
    private DisplayImageOptions photoOptions;

    public TenancySelectPhotoAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        this.context = context;
        this.listImgPath = objects;
        this.loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
        // Shows the default image while loading, for empty URIs and on failure. Caches in memory
        // and on disk, and decodes as RGB_565 to halve bitmap memory compared with ARGB_8888.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Reuses rows through the ViewHolder held in the tag; the delete tag is reset on each bind so
     * a recycled row reports its current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_papers_select_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(position);

        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(this);

        return convertView;
    }

    public void setOnSelectPhotoActionListener(OnSelectPhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the position from the tag and calls onSelectPhotoDelete only for the delete button id,
     * and only when a listener is set; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.iv_tenancy_photo_btn_delete: {
                if (listener != null) {
                    listener.onSelectPhotoDelete(position);
                }
                break;
            }
            default:
                break;
        }
    }

    private final class ViewHolder {
        PhotoView imageView;
        ImageView btnDelete;

        public ViewHolder(View view) {
            imageView = (PhotoView) view.findViewById(R.id.pv_tenancy_photo_img);
            btnDelete = (ImageView) view.findViewById(R.id.iv_tenancy_photo_btn_delete);
        }

        /**
         * Tags the image view with its path string and installs a zoom click listener that
         * captures this bind's position.
         */
        public void setContent(final int position) {
            String item = getItem(position);
            imageView.setTag(item);
            ImageLoaderUtil.display(context, listImgPath.get(position), imageView, photoOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectPhotoZoomIn(position);
                }
            });
        }
    }

    public static interface OnSelectPhotoActionListener {
        public void onSelectPhotoDelete(int position);

        public void onSelectPhotoZoomIn(int position);
    }
}
