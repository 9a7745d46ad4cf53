/*
 * Binds evaluation comments in a RecyclerView: each row shows the commenter's avatar and name, a
 * star rating, the text, the time and a grid of images with its own TenancyEvaluateContentAdapter.
 * The list reference is kept as given and can be swapped by SetItems; getItemCount and binding
 * both read whichever list is current.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultTenancyEvaluationList;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * RecyclerView form of TenancyEvaluateAdapter: the same comment rows (item_tenancy_evaluation) for
 * goods evaluations. SetItems replaces the comments shown.
 */
public class CarEvaluateAdapter extends RecyclerView.Adapter<CarEvaluateAdapter.ViewHolder> {

    private Context context;
    private List<ResultTenancyEvaluationList.Data.Comments> items;
    /**
     * Options shared by every row's avatar load, built from the default head image.
     */
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.bg_default_head);

    public CarEvaluateAdapter(Context context, List<ResultTenancyEvaluationList.Data.Comments> items) {
        this.context = context;
        this.items = items;
    }

    public void SetItems(List<ResultTenancyEvaluationList.Data.Comments> items) {
        // Only swaps the reference; the RecyclerView is not notified of the change here.
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tenancy_evaluation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResultTenancyEvaluationList.Data.Comments item = items.get(position);
        // Without a user, the avatar and name are not set on this bind.
        if (item.user != null) {
            ImageLoaderUtil.display(context, item.user.avatar, holder.avatar, options);
            holder.name.setText(item.user.name);
        }
        holder.score.setRating(item.score);
        holder.content.setText(item.content);
        holder.created.setText(item.created);
        // A new adapter on each bind, fed this comment's own images.
        holder.imgs.setAdapter(new TenancyEvaluateContentAdapter(context, item.imgs));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the row views once per inflated row, so binds avoid repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CustomShapeImageView avatar;
        RatingBar score;
        TextView content;
        TextView created;
        NoScrollGridView imgs;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_evaluation_name);
            avatar = (CustomShapeImageView) view.findViewById(R.id.civ_evaluation_avatar);
            score = (RatingBar) view.findViewById(R.id.rb_evaluation_rating);
            content = (TextView) view.findViewById(R.id.tv_evaluation_content);
            created = (TextView) view.findViewById(R.id.tv_tenancy_created);
            imgs = (NoScrollGridView) view.findViewById(R.id.gv_tenancy_evaluation_imgs);
        }
    }
}
