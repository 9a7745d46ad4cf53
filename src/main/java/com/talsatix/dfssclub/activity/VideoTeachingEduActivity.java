/*
 * Plays one lesson's videos in a VideoView and unlocks them in order. init copies the lesson's
 * videos and renders them as text rows. A tap on an unlocked row sets playPos and requests
 * SUBJECT_EDU_START_VIDEO, whose reply supplies the play URL. When playback completes,
 * SUBJECT_EDU_FINISH_VIDEO is requested, and its successful reply marks the video at playPos
 * finished and redraws the rows, which unlocks the next one. initParams sends subjectId, lessonId
 * and the video at playPos for both calls, so playPos ties a tap to its start and finish requests.
 */
package com.talsatix.dfssclub.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.EduLesson;
import com.talsatix.dfssclub.model.EduVideo;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos of one lesson of the education subject (extras subject_id, lesson_position,
 * video_lesson). Videos play in order: the server starts each one and gives its play URL, and a
 * video played to the end is reported finished.
 */
public class VideoTeachingEduActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Default when the extras are missing.
     */
    private int subjectId = 1;
    private EduLesson lesson;
    /**
     * This screen's list of the lesson's videos, indexed like the list rows.
     */
    private final List<EduVideo> videos = new ArrayList<>();
    /**
     * Display strings built from videos by refreshRows; the ArrayAdapter reads this list.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private VideoView videoView;
    /**
     * -1 until a row is tapped, then the index of the video being played.
     */
    private int playPos = -1;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectId = bundle.getInt("subject_id", 1);
            lesson = bundle.getParcelable("video_lesson");
        }
        // Without a lesson the title stays unset and the list stays empty.
        if (lesson != null) {
            ((TextView) findViewById(R.id.video_teaching_edu_tv_title)).setText(lesson.getLessonName());
            if (lesson.getVideos() != null) videos.addAll(lesson.getVideos());
        }
        findViewById(R.id.video_teaching_edu_btn_back).setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.video_teaching_edu_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ListView listView = (ListView) findViewById(R.id.video_teaching_edu_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshRows();
    }

    private void refreshRows() {
        rows.clear();
        for (EduVideo video : videos) {
            // Each row is the name, two spaces and the duration text, plus a finished mark for
            // finished videos.
            rows.add(video.getVideoName() + "  " + video.getVideoSecondsTxt() + (video.isIsFinished() ? "  已完成" : ""));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first video is always playable; video n needs video n-1 finished.
        if (position > 0 && !videos.get(position - 1).isIsFinished()) {
            showHintDialog("请先完成上一个视频的学习！\nPlease finish the previous video first!", "确定（OK）", null);
            return;
        }
        // Set before the request because initParams reads it to pick the video id.
        playPos = position;
        loadData(API.SUBJECT_EDU_START_VIDEO, true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Skips a completion that fires before any row was tapped, while playPos is still -1.
        if (playPos >= 0) {
            loadData(API.SUBJECT_EDU_FINISH_VIDEO, false);
        }
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("subjectId", subjectId);
        // lesson is non-null here, since rows and taps exist only when it was set.
        param.addParam("lessonId", lesson.getLessonId());
        param.addParam("videoId", videos.get(playPos).getVideoId());
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        // Success is checked through the Result shape; the play URL is then read from the raw
        // JSON.
        Result r = fromJson(result, Result.class);
        if (!r.isSuccess()) {
            showToast(r.getFriendlyMessage());
            return;
        }
        switch (api) {
            case SUBJECT_EDU_START_VIDEO:
                String playUrl = null;
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    // optString returns an empty string when playUrl is absent, so a missing data
                    // object and a missing key both end at the empty check below.
                    playUrl = data == null ? null : data.optString("playUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(playUrl)) {
                    showToast("暂无视频");
                    return;
                }
                videoView.setVideoURI(Uri.parse(playUrl));
                videoView.start();
                break;
            case SUBJECT_EDU_FINISH_VIDEO:
                // Marks the video at the current playPos, then rebuilds the rows so the next one
                // unlocks.
                videos.get(playPos).setIsFinished(true);
                refreshRows();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_teaching_edu;
    }
}
