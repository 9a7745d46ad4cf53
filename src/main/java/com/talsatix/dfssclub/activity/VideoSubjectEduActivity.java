package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.LessonEduAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.WebViewDialog;
import com.talsatix.dfssclub.model.EduLesson;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetSubjectEdu;
import com.neusmart.common.dialog.OnHintListener;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class VideoSubjectEduActivity extends DataLoadActivity implements View.OnClickListener ,LessonEduAdapter.OnLessonItemClickListener{

	private int subjectId = 1;

	private WaterDropListView mVideoSubjectListView;
	private LessonEduAdapter lessonAdapter;
	private CircleProgressBar mCircleProgressBar;

	private View beginHintView;
	private View learningHintView;
	private View finishHintView;

	private View contentView;
	private CustomAlertDialog dialog;
	private List<EduLesson> lessonList;
	private String finishMsg;
	private int currentLearningLessonPos;
	private boolean isFinished;
	private boolean isPracticeNext;
	private TextView tvTitle,tv_progress_txt;
	private Button btn_progress;
	/**
	 * Stays -1 until the first response arrives; the progress button only acts on 0 and 2, so
	 * clicks before then do nothing.
	 */
	private int progress = -1;

	@Override
	protected void init() {

		loadExtraData();
		initView();
		setListener();
	}

	// 读取参数数据
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			return;
		subjectId = bundle.getInt("subject_id", 1);
	}

	private void initView() {

		tvTitle=(TextView) findViewById(R.id.video_subject_tv_title);
		
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.video_subject_progressbar);
		contentView = findViewById(R.id.video_subject_content);
		tv_progress_txt = (TextView) findViewById(R.id.tv_progress_txt);

		btn_progress = (Button) findViewById(R.id.btn_progress);
		// The button and progress text stay hidden until disposeResult sets them from the server's
		// progress.
		btn_progress.setVisibility(View.GONE);
		tv_progress_txt.setVisibility(View.GONE);

		// The adapter holds this same list instance, so disposeResult must change it in place
		// rather than reassign it.
		lessonList = new ArrayList<EduLesson>();
		mVideoSubjectListView = (WaterDropListView) findViewById(R.id.video_subject_listview);
		mVideoSubjectListView.setPullRefreshEnable(false);
		mVideoSubjectListView.setPullLoadEnable(false);
		lessonAdapter = new LessonEduAdapter(this, lessonList);
		mVideoSubjectListView.setAdapter(lessonAdapter);
	}
	
	private void setListener(){
		int ids[]=new int[]{
				R.id.video_subject_btn_back,
				R.id.btn_progress
		};
		for(int i=0;i<ids.length;i++)
			findViewById(ids[i]).setOnClickListener(this);
		lessonAdapter.setOnLessonItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_progress:
			// Code 0 starts from the first lesson and code 2 resumes at currentLearningLessonPos;
			// both go through the same order checks in onStartLesson.
			if (progress == 0) { // 开始学习
				onStartLesson(0);
			} else if (progress == 2) { // 继续学习
				onStartLesson(currentLearningLessonPos);
			}
			break;

		case R.id.video_subject_btn_back:
			onBackPressed();
			break;

		}
	}

	@Override
	public void onVideoClick(final int position) {
		// Gate on the previous lesson: tapping position 3 requires lesson 2's video to be finished
		// first; position 0 has no predecessor and skips both checks.
		if (position != 0 && !lessonList.get(position - 1).isVideolsFinished()) {
			showHintDialog("请先完成上一课程学习！\nPlease finish the previous video course first!",
					"确定（OK）", null);
			return;
		}
		// Practice is required only when the previous lesson has non-empty question ids; a lesson
		// without questions unlocks the next one once its video is done.
		if (position != 0 && lessonList.get(position - 1).isVideolsFinished() && !lessonList.get(position - 1).isPracticeIsFinished()&&!TextUtils.isEmpty(lessonList.get(position-1).getPracticeQuestionIds())){
			showHintDialog("根据相关要求，您需要做完练习题才能进行下一课的视频学习", "确定", new OnHintListener() {
				
				@Override
				public void onHint() {
					// Builds the quiz address as a hash route with query parameters from the
					// previous lesson; unlike onStartLesson, no isProd parameter is added here.
					String lessonId = "?lessonId="+lessonList.get(position-1).getLessonId();//课程Id
					String lessonName = "&lessonName="+lessonList.get(position-1).getLessonName();// 视频名称
					String questionIds = "&questionIds="+lessonList.get(position-1).getPracticeQuestionIds();
					String schoolId = "&schoolId="+F.drivingSchoolId; //驾校Id
					String token = "&token="+F.authToken;
					// The local subjectId string shadows the field, so the field is read through
					// VideoSubjectEduActivity.this.
					String subjectId = "&subjectId="+VideoSubjectEduActivity.this.subjectId;
					
					String base = F.videoEduDomain+"/#/quize";
					
					
					String url = base+lessonId+lessonName+questionIds+schoolId+token+subjectId;
					// Passes the previous lesson's index, so closing the dialog marks that
					// lesson's practice finished, not the tapped one.
					initWebviewDialog(url,position-1);
				}
			});
			return;
		}
		
		// All checks passed: the player gets the subject id, the list position and the lesson
		// itself as a Parcelable.
		Bundle bundle = new Bundle();
		bundle.putInt("subject_id", subjectId);
		bundle.putInt("lesson_position", position);
		bundle.putParcelable("video_lesson", lessonList.get(position));
		switchActivity(VideoTeachingEduActivity.class, bundle);
	}

	/**
	 * Applies the same order rules as onVideoClick, with one extra case: for position 0, the first
	 * lesson's own pending practice blocks restarting it.
	 */
	private void onStartLesson(final int position) {// 进行学习
		if (position != 0) {
			if (!lessonList.get(position - 1).isVideolsFinished()) {
				showHintDialog("请先完成上一课程学习！\nPlease finish the previous video course first!",
						"确定（OK）", null);
				return;
			}
			if (lessonList.get(position - 1).isVideolsFinished() && !lessonList.get(position - 1).isPracticeIsFinished()&&!TextUtils.isEmpty(lessonList.get(position-1).getPracticeQuestionIds())){
				
				showHintDialog("根据相关要求，您需要做完练习题才能进行下一课的视频学习", "确定", new OnHintListener() {
					
					@Override
					public void onHint() {
						String lessonId = "?lessonId="+lessonList.get(position-1).getLessonId();//课程Id
						String lessonName = "&lessonName="+lessonList.get(position-1).getLessonName();// 视频名称
						String questionIds = "&questionIds="+lessonList.get(position-1).getPracticeQuestionIds();
						String schoolId = "&schoolId="+F.drivingSchoolId; //驾校Id
						String token = "&token="+F.authToken;
						String subjectId = "&subjectId="+VideoSubjectEduActivity.this.subjectId;
						
						String base = F.videoEduDomain+"/#/quize";
						
						
						// isProd is "0" when F.isDebug is set and "1" otherwise.
						String url = base+lessonId+lessonName+questionIds+schoolId+token+subjectId+"&isProd="+(F.isDebug?"0":"1");
						initWebviewDialog(url,position-1);
					}
				});
				return;
			}
		} else if (lessonList.get(position).isVideolsFinished() && !lessonList.get(position).isPracticeIsFinished()&&!TextUtils.isEmpty(lessonList.get(position).getPracticeQuestionIds())){
			// 第一课视频已看完但练习未完成
			showHintDialog("根据相关要求，您需要做完练习题才能进行下一课的视频学习", "确定", new OnHintListener() {
				
				@Override
				public void onHint() {
					// The quiz is for the first lesson itself, so its own index is passed and
					// marked when the dialog closes.
					String lessonId = "?lessonId="+lessonList.get(position).getLessonId();//课程Id
					String lessonName = "&lessonName="+lessonList.get(position).getLessonName();// 视频名称
					String questionIds = "&questionIds="+lessonList.get(position).getPracticeQuestionIds();
					String schoolId = "&schoolId="+F.drivingSchoolId; //驾校Id
					String token = "&token="+F.authToken;
					String subjectId = "&subjectId="+VideoSubjectEduActivity.this.subjectId;
					
					String base = F.videoEduDomain+"/#/quize";
					
					
					String url = base+lessonId+lessonName+questionIds+schoolId+token+subjectId+"&isProd="+(F.isDebug?"0":"1");
					initWebviewDialog(url,position);
				}
			});
			return;
		}
		
		
		// Reached when no practice is pending, for example position 0 with its video not yet
		// finished.
		Bundle bundle = new Bundle();
		bundle.putInt("subject_id", subjectId);
		bundle.putInt("lesson_position", position);
		bundle.putParcelable("video_lesson", lessonList.get(position));
		switchActivity(VideoTeachingEduActivity.class, bundle);

	}

	/**
	 * On cancel the lesson's practice flag is set locally at once, and the reload then replaces
	 * the list with the server's state if the response contains lessons.
	 */
	private void initWebviewDialog(String url, final int position) {
		final WebViewDialog wdialog = new WebViewDialog(VideoSubjectEduActivity.this);
		wdialog.setContent(url);
		wdialog.setClicklistener(new WebViewDialog.ClickListenerInterface() {

			@Override
			public void doCancel() {
				wdialog.dismiss();
				lessonList.get(position).setPracticeIsFinished(true);
				loadData(API.SUBJECT_EDU_GET_BY_ID, true);
			}
		});
		wdialog.show();
	}

	protected void showWebDialog(String title, String text) {
		
		
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		// Only the lesson-list request carries the subject id; other APIs are sent unchanged.
		case SUBJECT_EDU_GET_BY_ID:
			param.addParam("subjectId", subjectId);
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		if (result == null)
			return;

		switch (api) {
		case SUBJECT_EDU_GET_BY_ID:
			ResultGetSubjectEdu resultVideoSubject = fromJson(result, ResultGetSubjectEdu.class);
			if (!resultVideoSubject.isSuccess()) {
				showToast(resultVideoSubject.getFriendlyMessage());
				return;
			}
			
			// With no data the spinner is hidden and a hint is shown, but contentView is not made
			// visible on this path.
			if(resultVideoSubject.getData() == null){
				mCircleProgressBar.setVisibility(View.INVISIBLE);
				showHintDialog("正在建设中......\nUnder construction", "确定（OK）", null);
				return;
			}
			ResultGetSubjectEdu.Data data = resultVideoSubject.getData();
			
			progress = data.getProgress();
			
			tvTitle.setText(data.getSubjectName());

			// Code 1 hides the button. Code 2 shows "continue", and any other value shows "start",
			// but a value outside 0 to 2 produces a button whose click does nothing.
			if(progress == 1){
				btn_progress.setVisibility(View.GONE);
			}else if(progress == 2){
				btn_progress.setText("继续学习");
				btn_progress.setVisibility(View.VISIBLE);
			}else{
				btn_progress.setText("开始学习");
				btn_progress.setVisibility(View.VISIBLE);
			}
			processingText(data.getProgressTxt());
			currentLearningLessonPos = data.getCurrentLearningLessonPos();
			
			List<EduLesson> lessons = data.getLessons();
			// An empty lesson list keeps the previously shown lessons instead of clearing them.
			if(lessons.size() > 0){
				lessonList.clear();
				lessonList.addAll(lessons);
			}
			
			// Needed because the list was changed in place; without it the adapter keeps drawing
			// stale rows.
			lessonAdapter.notifyDataSetChanged();
			mCircleProgressBar.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.VISIBLE);

			break;
		}
	}
	
	/**
	 * Removes the <a> and </a> tags and turns <br/> into a line break, so "done<br/><a>next</a>"
	 * becomes "done\nnext". Any other tag stays as literal text.
	 */
	private void processingText(String progressText){
		finishMsg = progressText;
		finishMsg = finishMsg.replace("<a>", "");
		finishMsg = finishMsg.replace("</a>", "");
		finishMsg = finishMsg.replace("<br/>", "\n");
		tv_progress_txt.setText(finishMsg);
		tv_progress_txt.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes progress and unlock state after returning from the
		// player screen.
		loadData(API.SUBJECT_EDU_GET_BY_ID, false);
	}
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_video_subject_edu;
	}
}
