/*
 * Fills each photo row from a path: the add entry shows only the add tile, and any other path
 * shows its image loaded from local storage plus a delete button. Taps come back to this adapter,
 * which forwards them to the listener set by setOnSelectPhotoActionListener.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.SDCardImageLoader;

import java.util.List;

/**
 * Photos chosen for a new topic: local image paths, each with a delete button; the entry
 * IMAGE_ADD_URL is the add tile, whose tap asks for onAddPhoto.
 */
public class PublishTopicSelectPhotoAdapter extends RowAdapter<String> implements View.OnClickListener {

    /**
     * Marker entry in the list. The code compares it with equals, so any string with this content
     * is drawn as the add tile.
     */
    public static final String IMAGE_ADD_URL = "image_add_url";
    private OnSelectPhotoActionListener listener;
    private SDCardImageLoader loader;

    public PublishTopicSelectPhotoAdapter(Context context, List<String> objects) {
        super(context, R.layout.item_publish_photo, objects);
        loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
    }

    public void setOnSelectPhotoActionListener(OnSelectPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, String path, int position) {
        boolean isAdd = IMAGE_ADD_URL.equals(path);
        ImageView img = (ImageView) row.findViewById(R.id.iv_publish_photo);
        View add = row.findViewById(R.id.tv_publish_photo_add);
        View delete = row.findViewById(R.id.iv_publish_photo_delete);
        // All three visibilities are set on every bind because rows are recycled, so a row that
        // once held a photo can come back as the add tile.
        img.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        delete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            img.setTag(path);
            loader.loadImage(4, path, img);
        }
        add.setOnClickListener(this);
        // The delete button carries its row position as an Integer tag, which onClick unboxes. The
        // add tile needs no tag.
        delete.setTag(position);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Any clicked view other than the add tile is taken as a delete button, so its tag must be
        // the Integer set in bindRow. With no listener, every tap is dropped.
        if (v.getId() == R.id.tv_publish_photo_add) {
            listener.onAddPhoto();
        } else {
            listener.onSelectPhotoDelete((int) v.getTag());
        }
    }

    public static interface OnSelectPhotoActionListener {
        public void onSelectPhotoDelete(int position);

        public void onAddPhoto();
    }
}
