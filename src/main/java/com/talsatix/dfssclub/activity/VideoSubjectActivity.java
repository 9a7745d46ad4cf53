/*
 * Shows a subject's lessons and unlocks them in order. init reads subject_id (default 1), binds
 * the list to LessonAdapter over the lessons list, registers on EventBus and requests
 * SUBJECT_GET_BY_ID. initParams adds subjectId to that request, and disposeResult sets the title
 * and replaces the lessons from the reply. A tap opens VideoTeachingActivity only when the
 * previous lesson counts as watched. VideoWatchEvents received while this screen is registered
 * mark videos watched in place, so the gate opens without a reload.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.LessonAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.Lesson;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.Video;
import com.talsatix.dfssclub.model.VideoWatchEvent;
import com.talsatix.dfssclub.result.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The video lessons of a subject (extra subject_id). A lesson opens once the previous one's
 * videos are all watched; watched videos come back as VideoWatchEvents.
 */
public class VideoSubjectActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used when the extras are missing or lack subject_id.
     */
    private int subjectId = 1;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced.
     */
    private final List<Lesson> lessons = new ArrayList<>();
    private LessonAdapter adapter;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectId = bundle.getInt("subject_id", 1);
        }
        findViewById(R.id.video_subject_list_btn_back).setOnClickListener(this);
        adapter = new LessonAdapter(this, lessons);
        ListView listView = (ListView) findViewById(R.id.video_subject_list_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Paired with the unregister in onDestroy; until then watch events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        loadData(API.SUBJECT_GET_BY_ID, true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first lesson is always open; lesson n needs lesson n-1 watched, e.g. tapping
        // position 2 checks lessons.get(1).
        if (position > 0 && !isWatched(lessons.get(position - 1))) {
            showHintDialog("请先完成上一课程学习！\nPlease finish the previous video course first!", "确定（OK）", null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subjectId);
        bundle.putInt("lesson_position", position);
        bundle.putParcelable("video_lesson", lessons.get(position));
        switchActivity(VideoTeachingActivity.class, bundle);
    }

    /**
     * A lesson counts as watched when it has no videos or its last video is watched. Earlier
     * videos are not checked, so a lesson of three videos with only the third watched passes.
     */
    private boolean isWatched(Lesson lesson) {
        List<Video> videos = lesson.getVideos();
        return videos == null || videos.isEmpty() || videos.get(videos.size() - 1).isWatched();
    }

    /**
     * EventBus calls this on the main thread for each posted VideoWatchEvent; the size check skips
     * lesson positions beyond the lessons currently loaded.
     */
    public void onEventMainThread(VideoWatchEvent event) {
        if (event.getLessonPos() < lessons.size()) {
            lessons.get(event.getLessonPos()).getVideos().get(event.getVideoPos()).setIsWatched(true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.SUBJECT_GET_BY_ID) {
            param.addParam("subjectId", subjectId);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        ResultSubject r = fromJson(result, ResultSubject.class);
        // A failed reply or one without data shows the server's message and keeps the current
        // list.
        if (!r.isSuccess() || r.data == null) {
            showToast(r.getFriendlyMessage());
            return;
        }
        ((TextView) findViewById(R.id.video_subject_list_tv_title)).setText(r.data.subjectName);
        lessons.clear();
        if (r.data.lessons != null) {
            lessons.addAll(r.data.lessons);
        }
        // The adapter reads this same list and needs this call to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_subject;
    }

    /**
     * Reply of SUBJECT_GET_BY_ID: the subject's name and lessons.
     */
    static class ResultSubject extends Result {
        Data data;

        static class Data {
            String subjectName;
            List<Lesson> lessons;
        }
    }
}
