/*
 * Lists the coaches waiting for evaluation in one category. init reads the title, the count and
 * the serialized CoachByStu list from the extras, and shows one two-line text row per coach. A tap
 * passes that coach and the title to ReviewDetailActivity through extrasOf, so the title becomes
 * the evaluation screen's title.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.CoachByStu;

import java.util.ArrayList;
import java.util.List;

/**
 * The coaches of one evaluation category to choose from (extras title, countStu, coachByStu); a
 * tap opens the evaluation of that coach.
 */
public class ReviewListActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String title;
    /**
     * Stays empty when the extras carry no coach list, so the list then shows no rows.
     */
    private List<CoachByStu> coaches = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            if (bundle.getSerializable("coachByStu") != null) {
                // The cast is unchecked; the extra must hold a list of CoachByStu.
                coaches = (List<CoachByStu>) bundle.getSerializable("coachByStu");
            }
            ((TextView) findViewById(R.id.review_list_tv_hint)).setText("共" + bundle.getInt("countStu") + "位教练待评价");
        }
        ((TextView) findViewById(R.id.review_list_tv_title)).setText(title);
        findViewById(R.id.review_list_btn_back).setOnClickListener(this);
        List<String> rows = new ArrayList<>();
        for (CoachByStu coach : coaches) {
            rows.add(coach.getFchrCoachName() + "  " + coach.getFchrDepartmentName() + "\n"
                    + coach.getFchrLessonName() + "  " + coach.getFdtmTraining());
        }
        ListView listView = (ListView) findViewById(R.id.review_list_listview);
        // Rows are built in the order of coaches, so a row's position indexes the same coach in
        // onItemClick.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button gets this listener, so every click goes back.
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switchActivity(ReviewDetailActivity.class, ReviewDetailActivity.extrasOf(coaches.get(position), title));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_review_list;
    }
}
