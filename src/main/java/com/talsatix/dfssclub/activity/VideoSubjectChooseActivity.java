/*
 * Shows the two course entries for one driving subject, whose id comes from the intent extras and
 * defaults to 1. Clicking the first entry opens VideoSubjectActivity directly. Clicking the second
 * entry first sends a SUBJECT_EDU_AUTH request: initParams adds the subject id and sends it, and
 * disposeResult opens VideoSubjectEduActivity only when the response reports success. Both target
 * screens receive the same subject id under the "subject_id" key.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.LessonAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.Lesson;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.List;

/**
 * 科目选择
 */
public class VideoSubjectChooseActivity extends DataLoadActivity implements View.OnClickListener {

	/**
	 * Stays 1 when the activity is started without extras or without a "subject_id" entry.
	 */
	private int subjectId = 1;

	private WaterDropListView mVideoSubjectListView;

	private LessonAdapter lessonAdapter;
	private CircleProgressBar mCircleProgressBar;
	
	private View beginHintView;
	private View learningHintView;
	private View finishHintView;
	
	private View contentView;
	private CustomAlertDialog dialog;
	private TextView tvTitle;
	private TextView tvFinish1;
	private TextView tvFinish3;
	private TextView tvCurrentLearning;
	private List<Lesson> lessonList;
	private String finishMsg;
	private int currentLearningLessonPos;
	private boolean isFinished;
	private boolean isPracticeNext;

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	} 
	
	// 读取参数数据
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the default subject id is kept rather than failing.
		if (bundle == null)
			return;
		subjectId = bundle.getInt("subject_id", 1);
	}
	
	private void initView() {
	}
	
	private void setListener(){
		int ids[]=new int[]{
				R.id.ll_dfss,
				R.id.ll_chexuetang,
				R.id.btn_back
		};
		// Each id must exist in the layout returned by getLayoutResID, otherwise findViewById
		// returns null and setting the listener throws.
		for(int i=0;i<ids.length;i++)
			findViewById(ids[i]).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.ll_dfss:
			// 点击视频教学
			bundle = new Bundle();
			bundle.putInt("subject_id", subjectId);
			switchActivity(VideoSubjectActivity.class, bundle);
			break;

		case R.id.ll_chexuetang: // 车学堂点击课程
			// No screen is opened here; navigation waits for the authorization response handled in
			// disposeResult.
			loadData(API.SUBJECT_EDU_AUTH, true);
			break;

		case R.id.btn_back: // 点击返回按钮
			onBackPressed();
			break;
		}

	}

	@Override
	protected void initParams(MParam param) {
		// Only the authorization request carries the subject id; parameters for any other API are
		// sent unchanged.
		switch (param.getApi()) {
		case SUBJECT_EDU_AUTH:
			param.addParam("subjectId", subjectId);
			break;
		}
		loadData(param);
	}
	
	@Override
	protected void disposeResult(API api, String result) {
		// A null response is ignored silently, so the user stays on this screen with no message.
		if(result == null)
			return;
		
		switch (api) {
		case SUBJECT_EDU_AUTH://点击车学堂过后
			Result auth = fromJson(result,Result.class);
			// On refusal the server's message is shown as a toast and the user stays here.
			if(!auth.isSuccess()){
				showToast(auth.getFriendlyMessage());
				return;
			}
			
			Bundle bundle = new Bundle();
			bundle.putInt("subject_id", subjectId);
			switchActivity(VideoSubjectEduActivity.class, bundle);
			break;

		default:
			break;
		}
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
	protected int getLayoutResID() {
		return R.layout.activity_subject_choose_video;
	}
}
