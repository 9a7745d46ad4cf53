package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Video;

import java.util.List;

/**
 * Videos of a lesson: name and state (playing, paused, watched); the one being played is
 * highlighted. No video is current until setCurrentPlay.
 */
public class VideoAdapter extends ArrayAdapter<Video> {

    private Context context;
    private int currentPlayPos = -1;
    private boolean isPlaying;

    public VideoAdapter(Context context, List<Video> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    public int getCurrentPlayPos() {
        return currentPlayPos;
    }

    public void setCurrentPlay(int position) {
        currentPlayPos = position;
        notifyDataSetChanged();
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying != null && isPlaying;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        Video item = getItem(position);
        boolean current = position == currentPlayPos;
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_video_name);
        tvName.setText(item.getVideoName());
        tvName.setTextColor(current ? Color.rgb(255, 136, 0) : Color.DKGRAY);
        String state = "";
        if (current) {
            state = isPlaying ? "播放中" : "已暂停";
        } else if (item.isWatched()) {
            state = "已学完";
        }
        ((TextView) convertView.findViewById(R.id.tv_video_state)).setText(state);
        return convertView;
    }
}
