/*
 * The refresh layout asks getRefreshHeaderView for the header, then calls the changeTo state
 * callbacks as a pull goes on and handleScale as the header is dragged. The header is built once
 * and cached. Each state callback goes through show, which sets the text and shows or hides the
 * spinner.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * The app's pull-to-refresh header: a line of text saying what letting go will do, with a spinner
 * while refreshing.
 */
public class DefineBAGRefreshView extends BGARefreshViewHolder {

    /**
     * When false, getRefreshHeaderView returns null and the status views are never made.
     */
    private final boolean refreshEnabled;
    private LinearLayout header;
    private ProgressBar progress;
    private TextView status;

    /**
     * @param refreshEnabled false gives no pull-down header, so only loading more is offered
     */
    public DefineBAGRefreshView(Context context, boolean isLoadingMoreEnabled, boolean refreshEnabled) {
        super(context, isLoadingMoreEnabled);
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    public View getRefreshHeaderView() {
        if (!refreshEnabled) {
            return null;
        }
        if (header == null) {
            // 12dp in pixels. For example, at density 2 that is 24px of top and bottom padding,
            // and half of it, 12px, between spinner and text.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            header = new LinearLayout(mContext);
            header.setGravity(Gravity.CENTER);
            header.setPadding(0, padding, 0, padding);
            progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(View.GONE);
            header.addView(progress);
            status = new TextView(mContext);
            status.setPadding(padding / 2, 0, 0, 0);
            header.addView(status);
            // Sets the starting text; status is already assigned here, so show does not skip it.
            changeToIdle();
        }
        return header;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        if (header != null) {
            // The alpha never goes below 0.3, so the header stays faintly visible at the start of
            // a pull.
            header.setAlpha(Math.max(0.3f, scale));
        }
    }

    @Override
    public void changeToIdle() {
        // Idle and pull-down show the same prompt.
        show("下拉刷新", false);
    }

    @Override
    public void changeToPullDown() {
        show("下拉刷新", false);
    }

    @Override
    public void changeToReleaseRefresh() {
        show("释放更新", false);
    }

    /**
     * The only state that shows the spinner.
     */
    @Override
    public void changeToRefreshing() {
        show("加载中...", true);
    }

    /**
     * Goes back to the idle text with the spinner hidden, ready for the next pull.
     */
    @Override
    public void onEndRefreshing() {
        changeToIdle();
    }

    private void show(String text, boolean busy) {
        // Guards state callbacks that come when the header is disabled or not built yet.
        if (status != null) {
            status.setText(text);
            progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        }
    }
}
