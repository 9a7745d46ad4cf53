/*
 * Lists a lesson's videos with a current row and a playing flag. setCurrentPlay and setIsPlaying
 * change which row is marked and what its label says, then redraw all rows.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Video;

import java.util.List;

/**
 * Videos of a lesson: name and state (playing, paused, watched); the one being played is
 * highlighted. No video is current until setCurrentPlay.
 */
public class VideoAdapter extends RowAdapter<Video> {

    /**
     * -1 matches no row, so nothing is highlighted until setCurrentPlay is called.
     */
    private int currentPlayPos = -1;
    private boolean isPlaying;

    public VideoAdapter(Context context, List<Video> objects) {
        super(context, R.layout.item_video, objects);
    }

    public int getCurrentPlayPos() {
        return currentPlayPos;
    }

    public void setCurrentPlay(int position) {
        currentPlayPos = position;
        notifyDataSetChanged();
    }

    public void setIsPlaying(Boolean isPlaying) {
        // A null argument counts as not playing.
        this.isPlaying = isPlaying != null && isPlaying;
        notifyDataSetChanged();
    }

    @Override
    protected void bindRow(View row, Video item, int position) {
        boolean current = position == currentPlayPos;
        TextView tvName = (TextView) row.findViewById(R.id.tv_video_name);
        tvName.setText(item.getVideoName());
        tvName.setTextColor(current ? Color.rgb(255, 136, 0) : Color.DKGRAY);
        // The current row gets the playing or paused label, any other watched row gets the watched
        // label, and the rest stay empty. For example, with current 2 and paused, row 2 shows
        // paused and a watched row 0 shows watched. The empty default clears a recycled row.
        String state = "";
        if (current) {
            state = isPlaying ? "播放中" : "已暂停";
        } else if (item.isWatched()) {
            state = "已学完";
        }
        ((TextView) row.findViewById(R.id.tv_video_state)).setText(state);
    }
}
