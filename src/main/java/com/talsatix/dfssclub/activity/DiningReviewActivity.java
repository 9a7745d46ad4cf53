/*
 * Sends one review, with a single request. The "title" extra is both the screen title and the
 * evalBaseName sent. Submit checks the input first, then loadData leads to initParams, which reads
 * the current rating and text at that moment. The server's message is always shown. Only on
 * success is the event posted and the screen closed.
 */
package com.talsatix.dfssclub.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.dfssclub.result.Result;

import de.greenrobot.event.EventBus;

/**
 * Review of the canteen service named by the "title" extra: a star score and a comment, sent with
 * SUBMIT_EVAL_REVIEW. A sent review posts RefreshEvalutingMsgEvent, as the other evaluations do.
 */
public class DiningReviewActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Used both as the header text and as evalBaseName in the request.
     */
    private String title;
    private RatingBar rbScore;
    private EditText etContent;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_dining_review;
    }

    @Override
    protected void init() {
        title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        rbScore = (RatingBar) findViewById(R.id.rb_score);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * There is only one request here, so no API check is needed before adding the fields.
     */
    @Override
    protected void initParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        param.addParam("evalBaseName", title);
        // A fractional rating is cut down to a whole number; for example, 3.5 is sent as 3.
        param.addParam("score", (int) rbScore.getRating());
        param.addParam("content", etContent.getText().toString());
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        Result result = fromJson(json, Result.class);
        // The message is shown on success and on failure alike.
        showToast(result.getFriendlyMessage());
        if (result.isSuccess()) {
            // Posted before finish so other screens showing evaluations can refresh.
            EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // A zero rating or an empty comment is rejected; a comment of only spaces still
                // passes, since isEmpty checks only the length.
                if (rbScore.getRating() == 0 || TextUtils.isEmpty(etContent.getText())) {
                    showToast("请评分并填写评价内容");
                    return;
                }
                loadData(API.SUBMIT_EVAL_REVIEW, true);
                break;
        }
    }
}
