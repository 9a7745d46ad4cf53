/*
 * Plays a lesson's videos in order and unlocks the lesson's practice only after they are watched.
 * init reads the Lesson from the intent extras, builds the player and the video grid, and picks
 * the starting video and resume point from two JSON progress records kept per student: one written
 * for any playing video, one written only while the video is unwatched. While a video plays, a
 * 2-second timer writes those records and raises maxPosition, which is handed to the player as the
 * limit for unwatched videos. The player's notifyStart, notifyEnd and isPlaying callbacks drive
 * stream start, heartbeat and end requests, whose results return through disposeResult and the
 * handler. A draggable button requests an evaluation target and opens a review screen.
 */
package com.talsatix.dfssclub.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.VideoAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.Lesson;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.PracticeEvent;
import com.talsatix.dfssclub.model.Video;
import com.talsatix.dfssclub.model.VideoLearnStatus;
import com.talsatix.dfssclub.model.VideoWatchEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultEvalVideoObj;
import com.talsatix.dfssclub.result.ResultGetStreamId;
import com.google.android.exoplayer2.util.Util;
import com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlView;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;
import com.neusmart.common.util.L;
import com.neusmart.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ExoVideoView.MyListener so the player's start, end and playing-state callbacks arrive
 * in notifyStart, notifyEnd and isPlaying.
 */
public class VideoTeachingActivity extends DataLoadActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, ExoVideoView.MyListener {

    private DisplayImageOptions options;

    private View titleBar;
    private TextView tvTitle;
    private ExoVideoView videoView;
    private View scrollView;
    private TextView tvLessonDesc;
    private Button btnPractice;
    private NoScrollGridView videoGridView;
    private VideoAdapter videoAdapter;
    /**
     * Furthest playback position in milliseconds reached in the current unwatched video, passed to
     * videoView.setMaxPosition. Watched videos use -1 instead, and it resets to 0 when playback
     * advances to the next video.
     */
    private long maxPosition;
    /**
     * Only 1 and 4 lead anywhere: they choose the practice screen and the evaluation tag. Any
     * other value opens no practice screen.
     */
    private int subjectId = 1;
    private int lessonPos;
    private Lesson lesson;
    private List<Video> videoList;
    private Timer watchRecordTimer;
    /**
     * Id returned by the last successful STREAM_START. Heartbeat and end requests send it.
     */
    private long streamId;
    private long lastMaxPosition;
    /**
     * Index into videoList of the video playing or about to play. startPlayVideo, the recording
     * timer and initParams all read it.
     */
    private int currentPlayPos;
    /**
     * Watched state of the current video, captured when it starts. The timer thread reads it, so a
     * video that was already watched keeps the -1 limit.
     */
    private boolean currentPlayPosIsWatched = false;
    /**
     * Set by notifyEnd and true only when the last video ended. A successful STREAM_END then
     * re-enables the seek bar.
     */
    private boolean finishAll;
    /**
     * Kept so the player's refresh callback can replay the same source.
     */
    private SimpleMediaSource currentMediaSource;
    /**
     * Last value reported by isPlaying. Both timers check it, so nothing is recorded or sent while
     * paused.
     */
    private boolean currentIsPlaying;

    /**
     * Order matters. loadExtraData sets lesson and videoList, which initView reads. setListener
     * needs the grid and player that initView finds.
     */
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        initFloatViewListener();

    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        // lesson_position is kept only to pass on to the practice screen and into VideoWatchEvent.
        // initView reads lesson, so the extras are expected to carry a lesson with videos.
        subjectId = extras.getInt("subject_id", 1);
        lessonPos = extras.getInt("lesson_position");
        lesson = extras.getParcelable("video_lesson");
        videoList = lesson.getVideos();
        L.d("ServerApi", "--:" + F.toJson(lesson.getVideos()));
        L.d("ServerApi", "--:" + F.toJson(lesson.getVideos().get(0)));


    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_driving_school_default)
                .showImageForEmptyUri(R.mipmap.ic_driving_school_default)
                .showImageOnFail(R.mipmap.ic_driving_school_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        titleBar = findViewById(R.id.video_teaching_title_bar);
        tvTitle = findViewById(R.id.video_teaching_tv_title);
        tvTitle.setText(lesson.getLessonName());
        videoView = findViewById(R.id.videoView);
        // Sizes the player as a 16:9 box. Integer division truncates before the multiply: a width
        // of 1080 gives 1080/16 = 67, times 9 = 603 px, not 607.
        videoView.setLayoutParams(new LinearLayout.LayoutParams(
                F.mScreenWidth, F.mScreenWidth / 16 * 9));
        videoView.setResizeMode(0);
        videoView.setShareListenr(new ExoVideoPlaybackControlView.MyVideoListenr() {
            @Override
            public void share() {

            }

            // Replays the last source started. Before the first startPlayVideo call it does
            // nothing.
            @Override
            public void refresh() {
                if (currentMediaSource != null && videoView != null) {
                    videoView.reFresh(currentMediaSource);
                }
            }
        });
        videoView.setBackListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean portrait) {
                // The player's back control closes the screen only in portrait orientation.
                if (portrait) {
                    finish();
                }
                return false;
            }
        });
        videoView.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChange(int orientation) {
                // 0 switches to the portrait layout and 1 to landscape. Other values change
                // nothing.
                if (orientation == 0) {
                    changeToPortrait();
                } else if (orientation == 1) {
                    changeToLandscape();
                }
            }
        });

        videoView.setFullScreenListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean portrait) {
                return false;
            }
        });
        scrollView = findViewById(R.id.video_teaching_sv);
        tvLessonDesc = findViewById(R.id.video_teaching_tv_lesson_desc);
        tvLessonDesc.setText(lesson.getLessonDesc());
        btnPractice = findViewById(R.id.video_teaching_btn_practice);
        videoGridView = findViewById(R.id.video_teaching_video_grid);
        videoAdapter = new VideoAdapter(this, videoList);
        videoGridView.setAdapter(videoAdapter);
        videoGridView.setFocusable(false);
        // getCurrentWatchPos gives the first unwatched index, or 0 when every video is watched.
        currentPlayPos = getCurrentWatchPos();

        // Example: [watched, watched, unwatched] gives index 2 and takes this branch, resuming
        // from videoLearnMaxStatus. Index 0 covers both "first video unwatched" and "all watched",
        // and both go to the else branch.
        if (currentPlayPos != 0) {
            VideoLearnStatus maxStatus = fromJson(getString("videoLearnMaxStatus" + F.mUser.getStudentNum(), ""), VideoLearnStatus.class);
            long where = 0;
            if (maxStatus != null) {
                // Resume from the saved furthest-unwatched point only when the saved index is the
                // video about to play and the video id there still matches, so a status left by
                // the previous video or a reordered or changed lesson starts from 0 instead.
                int currentPlayPos = (int) maxStatus.getCurrentPlayPos();
                if (currentPlayPos == this.currentPlayPos && currentPlayPos < videoList.size() && videoList.get(currentPlayPos) != null) {
                    if ((maxStatus.getVideoId()) == videoList.get(currentPlayPos).getVideoId())
                        where = maxStatus.getTime();
                }
            }
            // The same value serves as both the seek limit and the start position.
            maxPosition = where;
            startPlayVideo(where);
        } else {
            // Here any saved index is adopted if its video id still matches. With all videos
            // watched and a saved status of index 1 at 45000, video 1 starts at 45000 ms. With no
            // match, playback starts video currentPlayPos at 0.
            VideoLearnStatus learnStatus = fromJson(getString("videoLearnStatus" + F.mUser.getStudentNum(), ""), VideoLearnStatus.class);
            long where = 0;
            if (learnStatus != null) {
                int currentPlayPos = (int) learnStatus.getCurrentPlayPos();
                if (currentPlayPos < videoList.size() && videoList.get(currentPlayPos) != null) {
                    if ((learnStatus.getVideoId()) == videoList.get(currentPlayPos).getVideoId()) {
                        this.currentPlayPos = currentPlayPos;
                        where = learnStatus.getTime();
                    }
                }
            }
            maxPosition = where;
            startPlayVideo(where);

        }
    }

    /**
     * 获取当前应该播放的视频
     */
    private int getCurrentWatchPos() {
        // Linear scan in list order, so "first unwatched" means the lowest index.
        for (int i = 0; i < videoList.size(); i++) {
            if (!videoList.get(i).isWatched())
                return i;
        }
        return 0;
    }

    private void setListener() {
        // Both buttons share this activity's onClick.
        int[] clickIds = {
                R.id.video_teaching_btn_back,
                R.id.video_teaching_btn_practice
        };
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        videoGridView.setOnItemClickListener(this);
        // Registers this activity for the player's start, end and playing-state callbacks.
        videoView.setMyListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_teaching_btn_back:
                onBackPressed();
                break;
            case R.id.video_teaching_btn_practice:
                List<Video> videos = videoList;
                // Practice opens only when the last video in the list is marked watched. Subject 1
                // or 4 picks the screen, and any other subject does nothing.
                if (videos.get(videos.size() - 1).isWatched()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("lesson_id", lesson.getLessonId());
                    bundle.putInt("lesson_position", lessonPos);
                    bundle.putParcelable("practice", lesson.getPractice());
                    if (subjectId == 1)
                        switchActivity(PracticeSub1Activity.class, bundle);
                    else if (subjectId == 4)
                        switchActivity(PracticeSub4Activity.class, bundle);
                } else {
                    showHintDialog("请先完成该课视频学习！\nPlease finish this video course first!", "确定（OK）", null);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the item that is already current toggles play and pause instead of restarting
        // it.
        if (videoAdapter.getCurrentPlayPos() == position) {
            videoView.palyorPause();
        } else {
            // Videos must be taken in order. Item n opens only when item n-1 is watched, and item
            // 0 is always allowed.
            if (position != 0 && !videoList.get(position - 1).isWatched()) {
                showHintDialog("请先完成上一节视频学习！\nPlease finish the previous section of the video course first!",
                        "确定（OK）", null);
            } else {
                // The saved point counts only when its index equals the tapped position and its
                // video id still matches.
                VideoLearnStatus maxStatus = fromJson(getString("videoLearnMaxStatus" + F.mUser.getStudentNum(), ""), VideoLearnStatus.class);
                long where = 0;
                if (maxStatus != null) {
                    int currentPlayPos = (int) maxStatus.getCurrentPlayPos();
                    if (position == currentPlayPos && currentPlayPos < videoList.size() && videoList.get(currentPlayPos) != null) {
                        if ((maxStatus.getVideoId()) == videoList.get(currentPlayPos).getVideoId())
                            where = maxStatus.getTime();
                    }
                }
                // The found point only becomes maxPosition, the limit startPlayVideo hands to the
                // player. Playback itself starts at 0.
                maxPosition = where;
                currentPlayPos = position;
                startPlayVideo(0);

            }
        }
    }

    private void startPlayVideo(long where) {
        // Cached for the recording timer, which runs on its own thread.
        currentPlayPosIsWatched = videoList.get(currentPlayPos).isWatched();
        // A watched video sets -1 in both the field and the player. An unwatched one passes the
        // current maxPosition. The seek bar is enabled either way.
        if (videoList.get(currentPlayPos).isWatched()) {
            maxPosition = -1;
            videoView.setMaxPosition(-1);
            videoView.setSeekBarEnable(true);
        } else {
            videoView.setSeekBarEnable(true);
            videoView.setMaxPosition(maxPosition);
        }
        // Stored in currentMediaSource before play so refresh can replay it. The adapter is told
        // the new index so the grid marks it.
        SimpleMediaSource simpleMediaSource = new SimpleMediaSource(videoList.get(currentPlayPos).getPlayUrl(), videoList.get(currentPlayPos).getExtension());
        videoAdapter.setCurrentPlay(currentPlayPos);
        currentMediaSource = simpleMediaSource;
        videoView.play(simpleMediaSource, where);
    }

    /**
     * 开启定时任务
     */
    private void startTimerTask() {
        // Cancels any earlier timer first, so only one recording timer runs per activity.
        if (watchRecordTimer != null) {
            cancelTimerTask();
        }
        watchRecordTimer = new Timer();
        // First runs after 2 s, then every 2 s, on the Timer's thread rather than the main thread.
        watchRecordTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (videoView != null && currentIsPlaying) {
                    long id = (videoList.get(currentPlayPos).getVideoId());
                    long currentPosition = videoView.getPlayer().getCurrentPosition();
                    // Overwritten on each tick for any video. The else branch of initView resumes
                    // from it.
                    putString("videoLearnStatus" + F.mUser.getStudentNum(), toJson(new VideoLearnStatus((id), currentPosition, currentPlayPos)));

                    // Written only for unwatched videos, so rewatching a watched video leaves the
                    // last unwatched progress point untouched.
                    if (!videoList.get(currentPlayPos).isWatched()) {
                        putString("videoLearnMaxStatus" + F.mUser.getStudentNum(), toJson(new VideoLearnStatus((id), currentPosition, currentPlayPos)));
                    }

                    // Only grows. With maxPosition 30000 and the player at 12000 it stays 30000;
                    // at 32000 it becomes 32000.
                    maxPosition = maxPosition > currentPosition ? maxPosition : currentPosition;

                    // For a video that was already watched, the limit is forced back to -1 on
                    // every tick.
                    if (currentPlayPosIsWatched) {
                        maxPosition = -1;
                        videoView.setMaxPosition(maxPosition);
                    } else {
                        videoView.setMaxPosition(maxPosition);
                    }

                }
            }
        }, 2 * 1000, 2 * 1000);
    }

    /**
     * 关闭定时任务
     */
    private void cancelTimerTask() {
        // Timer.cancel may be called repeatedly. The field is not cleared, and startTimerTask
        // always builds a new Timer.
        if (watchRecordTimer != null) {
            watchRecordTimer.cancel();
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        // Adds the parameters each API needs, then hands the request on. STREAM_START reads
        // currentPlayPos at the moment this runs.
        switch (mParam.getApi()) {
            case STREAM_START:
                mParam.addParam("videoId", videoList.get(currentPlayPos).getVideoId());
                break;
            case STREAM_HEART_BEAT:
                mParam.addParam("streamId", streamId);
                break;
            case STREAM_END:
                mParam.addParam("streamId", streamId);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Null results are dropped. Stream calls that report failure return without changing any
        // state.
        if (result == null) return;
        switch (api) {
            case STREAM_START:
                ResultGetStreamId getStreamId = fromJson(result, ResultGetStreamId.class);
                if (!getStreamId.isSuccess()) return;
                // Message 1 starts the 20-second heartbeat, which sends this streamId.
                streamId = getStreamId.getData().getStreamId();
                handler.sendEmptyMessage(1);
                break;
            case STREAM_END:
                Result streamEnd = fromJson(result, Result.class);
                if (!streamEnd.isSuccess()) return;
                // After the last video ends, the seek bar is enabled again.
                if (finishAll) {
                    videoView.setSeekBarEnable(true);
                }
                // Message 2 stops the heartbeat for the stream that just ended.
                handler.sendEmptyMessage(2);
                break;
            case GET_EVALUATION_VIDEOTEACHING_EVALOBJ:
                ResultEvalVideoObj evalResult = fromJson(result, ResultEvalVideoObj.class);
                if (!evalResult.isSuccess()) {
                    showToast(evalResult.getFriendlyMessage());
                    return;
                }
                Bundle bundles = new Bundle();
                // strEva was built when the evaluate button was clicked.
                bundles.putString("content", strEva);
                bundles.putString("fchrDatingCarID", evalResult.getData().getFchrDatingCarID());
                bundles.putString("fchrEvalClass", evalResult.getData().getFchrEvalClass());
                bundles.putString("fchrCoachName", evalResult.getData().getFchrCoachName());
                bundles.putString("fchrEvalTargetID", evalResult.getData().getFchrEvalTargetID());
                bundles.putString("fchrLessonName", evalResult.getData().getFchrLessonName());
                bundles.putString("fdtmTraining", evalResult.getData().getFdtmTraining());
                bundles.putString("fchrPhoto", evalResult.getData().getFchrPhoto());//教练头像路径
                bundles.putString("fchrDepartmentName", evalResult.getData().getFchrDepartmentName());
                bundles.putString("fchrEvalTargetID", evalResult.getData().getFchrEvalTargetID());
                bundles.putString("fchrCoachID", evalResult.getData().getFchrCoachID());
                switchActivity(ReviewDetailForVideoActivity.class, bundles);
                break;
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_teaching;
    }

    /**
     * Runs on the main thread. 1 starts its own heartbeat timer, 2 cancels it, and 3 sends one
     * heartbeat if playing. Its timer is separate from watchRecordTimer.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        private Timer timer;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startTimerTask();
                    break;
                case 2:
                    cancelTimerTask();
                    break;
                case 3:
                    if (videoView != null && currentIsPlaying) {
                        loadData(API.STREAM_HEART_BEAT, false);
                    }
                    break;
            }
        }

        private void startTimerTask() {
            // Fires after 20 s, then every 20 s, posting message 3 so the heartbeat request is
            // issued from this handler's thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendEmptyMessage(3);
                }
            }, 20 * 1000, 20 * 1000);
        }

        private void cancelTimerTask() {
            if (timer != null) {
                timer.cancel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive PracticeEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 24 and above, start and stop bound playback because a multi-window activity can
        // stay visible while paused. Older versions use resume and pause.
        if (Util.SDK_INT > 23) {
            videoView.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, stops the heartbeat through message 2, unregisters from EventBus,
        // then stops recording.
        videoView.releaseSelfPlayer();
        handler.sendEmptyMessage(2);
        EventBus.getDefault().unregister(this);
        cancelTimerTask();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, Back closes the screen. In landscape it only rotates the player back and
        // consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (videoView.isPortrait()) {
                finish();
                return false;
            } else {
                videoView.toggleControllerOrientation();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread. Any PracticeEvent
     * closes this screen.
     */
    public void onEventMainThread(PracticeEvent event) {
        finish();
    }

    private void changeToPortrait() {
        titleBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        btnPractice.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Undoes changeToLandscape: shows the page parts, clears the fullscreen and no-limits
        // flags and restores the 16:9 box.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        videoView.setLayoutParams(new LinearLayout.LayoutParams(
                F.mScreenWidth, F.mScreenWidth / 16 * 9));
    }

    private void changeToLandscape() {
        titleBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        btnPractice.setVisibility(View.GONE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Hides the title bar, description and practice button, goes fullscreen with no layout
        // limits, and swaps the two size values for the player box.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        videoView.setLayoutParams(new LinearLayout.LayoutParams(
                F.mScreenHeight, F.mScreenWidth));
    }

    @Override
    public void notifyStart() {
        // STREAM_START success sends message 1 to start the heartbeat. Recording to the progress
        // records begins here too.
        loadData(API.STREAM_START, false);
        startTimerTask();
    }

    @Override
    public void notifyEnd() {
        // Marks the video watched and posts its index before advancing, so receivers get the
        // finished video, not the next one.
        videoList.get(currentPlayPos).setIsWatched(true);
        EventBus.getDefault().post(new VideoWatchEvent(lessonPos, currentPlayPos));
        // With 3 videos, ending index 1 sends STREAM_END, then plays index 2 from 0 with limit 0.
        // Ending index 2 sets finishAll and only sends STREAM_END, so nothing more plays.
        if (currentPlayPos < videoList.size() - 1) {
            finishAll = false;
            loadData(API.STREAM_END, false);
            currentPlayPos += 1;
            maxPosition = 0;
            startPlayVideo(0);

        } else if (currentPlayPos == videoList.size() - 1) {
            finishAll = true;
            loadData(API.STREAM_END, false);
        }
        // Recording stops after every end. It resumes only when the player calls notifyStart
        // again.
        cancelTimerTask();
    }

    @Override
    public void isPlaying(Boolean isplaying) {
        // Keeps the grid's play indicator and the flag read by both timers in step with the
        // player.
        videoAdapter.setIsPlaying(isplaying);
        currentIsPlaying = isplaying;
    }

    //     移动按钮
    private ImageView mFloatRiskBtn;
    private RelativeLayout mMainContent;
    private int mStartX, mStartY;   //手指第一次接触屏幕时的坐标
    private int mRiskLastX, mRiskLastY; //每次手指移动事件的坐标

    /**
     * True when the last gesture moved 3 px or more on either axis. It stops the click that
     * follows a drag.
     */
    private boolean isRiskMove;
    /**
     * Built on the evaluate click and sent as "content" when the evaluation target arrives.
     */
    String strEva;

    private void initFloatViewListener() {
        mMainContent = findViewById(R.id.layout_mMainContent);
        mFloatRiskBtn = findViewById(R.id.btn_evaluate);
        // Starting offset from the button's laid-out position: 30 px left and 120 px up.
        mFloatRiskBtn.setTranslationX(-30);
        mFloatRiskBtn.setTranslationY(-120);

        mFloatRiskBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw screen coordinates, so the deltas are not affected by the button moving
                // under the finger.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //第一次接触屏幕时记录下坐标
                        mStartX = x;
                        mStartY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当手指移动时，根据每次获得的偏移量来更新浮动球的坐标
                        int deltaX = x - mRiskLastX;
                        int deltaY = y - mRiskLastY;
                        // mRiskLastX/Y hold the previous event's point, set after the switch. Each
                        // MOVE therefore adds only the latest step: last x 500, now 520, shifts 20
                        // px right.
                        int translationX = (int) (mFloatRiskBtn.getTranslationX() + deltaX);
                        int translationY = (int) (mFloatRiskBtn.getTranslationY() + deltaY);
                        mFloatRiskBtn.setTranslationX(translationX);
                        mFloatRiskBtn.setTranslationY(translationY);
                        break;
                    case MotionEvent.ACTION_UP:
                        //当手指抬起时，根据当前的坐标更新浮动球与边缘的偏移量
                        if (mFloatRiskBtn.getX() < 0) {
                            // Translation 0 is the laid-out spot. Overshooting left snaps to
                            // -(parent width - button width), e.g. 1080 and 120 give -960.
                            // Overshooting right snaps back to 0.
                            mFloatRiskBtn.setTranslationX(-(mMainContent.getMeasuredWidth() - mFloatRiskBtn.getMeasuredWidth()));
                        } else if (mFloatRiskBtn.getX() > mMainContent.getMeasuredWidth() - mFloatRiskBtn.getMeasuredWidth()) {
                            mFloatRiskBtn.setTranslationX(0);
                        }
                        if (mFloatRiskBtn.getY() < 0) {
                            // Same snapping vertically, using the measured heights.
                            mFloatRiskBtn.setTranslationY(-(mMainContent.getMeasuredHeight() - mFloatRiskBtn.getMeasuredHeight()));
                        } else if (mFloatRiskBtn.getY() > mMainContent.getMeasuredHeight() - mFloatRiskBtn.getMeasuredHeight()) {
                            mFloatRiskBtn.setTranslationY(0);
                        }
                        // Compares the down point with the last MOVE point, because mRiskLastX/Y
                        // are not yet updated for this UP event.
                        if (Math.abs(mStartX - mRiskLastX) >= 3 || Math.abs(mStartY - mRiskLastY) >= 3) {
                            isRiskMove = true;
                        } else {
                            isRiskMove = false;
                        }
                        break;
                }
                mRiskLastX = x;
                mRiskLastY = y;
                // Returning false lets the click listener still receive taps.
                return false;
            }
        });
        mFloatRiskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click right after a drag does nothing. The flag is recomputed at the next
                // ACTION_UP.
                if (isRiskMove) {
                    isRiskMove = true;
                } else {
                    //请求视屏评论对象
                    loadData(API.GET_EVALUATION_VIDEOTEACHING_EVALOBJ, true);
                    // The tag joins the subject label, lesson name and current video name between
                    // # signs. Other subjects leave strEva as it was.
                    if (subjectId == 4) {
                        strEva = "#科目三理论" + lesson.getLessonName() + videoList.get(currentPlayPos).getVideoName() + "#";
                    } else if (subjectId == 1) {
                        strEva = "#科目一理论" + lesson.getLessonName() + videoList.get(currentPlayPos).getVideoName() + "#";
                    }
                }
            }
        });
    }
}
