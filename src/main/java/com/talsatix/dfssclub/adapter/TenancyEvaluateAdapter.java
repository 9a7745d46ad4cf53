/*
 * Lists tenancy evaluations; each row shows the reviewer's avatar and name, a star rating, text,
 * creation time and a grid of attached images. getView binds a Comments item through a ViewHolder.
 * The holder loads the avatar with shared display options and gives the image grid a fresh
 * TenancyEvaluateContentAdapter over that item's images. A tap on a grid image goes to the
 * OnEvaluatePhotoListener with both the row position and the image index, so a caller can open the
 * right picture.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultTenancyEvaluationList;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TenancyEvaluateAdapter extends ArrayAdapter<ResultTenancyEvaluationList.Data.Comments> {

    private OnEvaluatePhotoListener listener;

    private Context context;
    /**
     * Built once per adapter and shared by every avatar load.
     */
    private DisplayImageOptions options;

    public TenancyEvaluateAdapter(Context context, List<ResultTenancyEvaluationList.Data.Comments> objects) {
        super(context, 0, objects);
        this.context = context;
        // Shows the default head image while loading, for an empty URI and on failure. Caches in
        // memory and on disk, and decodes as RGB_565, which uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * A new item click listener is attached on every bind and captures this call's final position,
     * so a recycled grid reports the row it now shows. For example, tapping the third image in row
     * 5 gives (5, 2).
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenancy_evaluation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));

        holder.mEvaluationAvatar.setTag(position);
        holder.mEvaluationName.setTag(position);
        holder.mEvaluationScore.setTag(position);
        holder.mEvaluationContent.setTag(position);
        holder.mEvaluationImgs.setTag(position);
        holder.mEvaluationImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                if (listener != null) {
                    listener.onEvaluatePhotoZoomIn(position, p);
                }
            }
        });
        holder.mEvaluationCreated.setTag(position);

        return convertView;
    }

    /**
     * The listener is read at tap time, so setting it after rows exist still works; while it is
     * null, image taps are ignored.
     */
    public void setOnSelectPhotoActionListener(OnEvaluatePhotoListener listener) {
        this.listener = listener;
    }

    private final class ViewHolder {
        TextView mEvaluationName;
        CustomShapeImageView mEvaluationAvatar;
        RatingBar mEvaluationScore;
        TextView mEvaluationContent;
        TextView mEvaluationCreated;
        NoScrollGridView mEvaluationImgs;

        public ViewHolder(View view) {
            mEvaluationName = (TextView) view.findViewById(R.id.tv_evaluation_name);
            mEvaluationAvatar = (CustomShapeImageView) view.findViewById(R.id.civ_evaluation_avatar);
            mEvaluationScore = (RatingBar) view.findViewById(R.id.rb_evaluation_rating);
            mEvaluationContent = (TextView) view.findViewById(R.id.tv_evaluation_content);
            mEvaluationCreated = (TextView) view.findViewById(R.id.tv_tenancy_created);
            mEvaluationImgs = (NoScrollGridView) view.findViewById(R.id.gv_tenancy_evaluation_imgs);
        }

        public void setContent(ResultTenancyEvaluationList.Data.Comments item) {
            ImageLoaderUtil.display(context, item.user.avatar, mEvaluationAvatar, options);
            mEvaluationName.setText(item.user.name);
            mEvaluationScore.setRating(item.score);
            mEvaluationContent.setText(item.content);
            mEvaluationCreated.setText(item.created);
            // A new inner adapter on each bind replaces whatever images a recycled row showed
            // before.
            TenancyEvaluateContentAdapter adapter = new TenancyEvaluateContentAdapter(context, item.imgs);
            mEvaluationImgs.setAdapter(adapter);
        }
    }


    /**
     * position is the evaluation row; pos is the image index within that row's grid.
     */
    public static interface OnEvaluatePhotoListener {
        public void onEvaluatePhotoZoomIn(int position, int pos);
    }
}
