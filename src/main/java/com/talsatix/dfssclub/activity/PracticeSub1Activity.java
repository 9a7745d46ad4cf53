/*
 * Lets the user finish the practice of one lesson. init reads the lesson id and wires the back and
 * finish buttons, and a finish tap sends PRACTICE_FINISH with that id. A successful reply posts a
 * PracticeEvent on the default EventBus and then closes the screen. Subclasses change only the
 * title, through getScreenTitle.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.PracticeEvent;
import com.talsatix.dfssclub.result.Result;

import de.greenrobot.event.EventBus;

/**
 * The practice after a subject 1 video lesson (extras lesson_id, lesson_position, practice).
 * Finishing it is reported to the server and posted as a PracticeEvent, which closes the lesson.
 */
public class PracticeSub1Activity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Stays 0 when the intent carries no extras, and is then sent as lessonId 0.
     */
    private long lessonId;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lessonId = bundle.getLong("lesson_id");
        }
        ((TextView) findViewById(R.id.practice_sub_tv_title)).setText(getScreenTitle());
        findViewById(R.id.practice_sub_btn_back).setOnClickListener(this);
        findViewById(R.id.practice_sub_btn_finish).setOnClickListener(this);
    }

    protected String getScreenTitle() {
        return "科目一练习";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.practice_sub_btn_back) {
            onBackPressed();
        } else {
            // Any click other than back is the finish button, since that is the only other view
            // given this listener.
            loadData(API.PRACTICE_FINISH, true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.PRACTICE_FINISH) {
            param.addParam("lessonId", lessonId);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        Result r = fromJson(result, Result.class);
        // A failed reply only shows the server's message and keeps the screen open, so the user
        // can tap finish again.
        if (!r.isSuccess()) {
            showToast(r.getFriendlyMessage());
            return;
        }
        EventBus.getDefault().post(new PracticeEvent());
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_practice_sub;
    }
}
