/*
 * Lists articles of a single type in a grid. The type comes from the article_type extra, and init
 * sends one GET_NEWS_LIST request. Each successful, non-empty response is appended to mlist, the
 * list handed to the adapter, and then the grid is told to refresh. Tapping a grid line only shows
 * an under-construction toast.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.MyExaminationAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ArticleType;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.News;
import com.talsatix.dfssclub.result.ResultGetArticleList;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PrepareProcedureActivity extends DataLoadActivity implements View.OnClickListener, MyExaminationAdapter.LineOnClickListener {

    private CustomShapeImageView imgAvatar;
    private DisplayImageOptions options;
    private TextView mTvTitle;

    /**
     * Defaults to 60 but is replaced whenever extras exist; a bundle without the key yields 0,
     * since getInt defaults to 0.
     */
    private int articleType = 60;
    private NoScrollGridView my_video_gridview;
    private List<News> newList;
    private MyExaminationAdapter myVideoAdapter;
    private List<News> mlist;

    @Override
    protected void init() {
        // Must run before initView, which picks the title from articleType, and before the request
        // that sends it.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_NEWS_LIST, true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        articleType = bundle.getInt("article_type");
    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mTvTitle = (TextView) findViewById(R.id.prepare_procedure_tv_title);
        // Only the arrange-exam type changes the title; other types keep the layout's text.
        if (articleType==ArticleType.ARRANGE_EXAM){
            mTvTitle.setText("约考入口");
        }
        // Handed to the adapter at construction; responses are added to this same list and
        // followed by notifyDataSetChanged.
        mlist = new ArrayList<>();
        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
        my_video_gridview = (NoScrollGridView) findViewById(R.id.my_video_gridview);

        myVideoAdapter = new MyExaminationAdapter(this, mlist);
        my_video_gridview.setAdapter(myVideoAdapter);
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.practice_btn_back,
        };
        for (int i = 0, size = ids.length; i < size; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
        myVideoAdapter.setLineOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            case GET_NEWS_LIST:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("takeCount", 10);
                // Only the list request sends the empty takenId; both cases send the articleType
                // read from the extras.
                params.addParam("takenId", "");
                params.addParam("articleType", articleType);
                break;
            case GET_ARTICLE:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("takeCount", 10);
                params.addParam("articleType", articleType);
                break;
        }
        loadData(params);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_NEWS_LIST:
                ResultGetArticleList resultGetArticleList = fromJson(result, ResultGetArticleList.class);
                if (!resultGetArticleList.isSuccess()) {
                    showToast(resultGetArticleList.getFriendlyMessage());
                    return;
                }
                // New articles are appended after any already shown, and a failed or empty
                // response leaves the grid unchanged.
                if (resultGetArticleList.getData() != null && !resultGetArticleList.getData().equals("")) {
                    newList = resultGetArticleList.getData().getNews();
                    if (newList.size() > 0) {
                        mlist.addAll(newList);
                        myVideoAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_prepare_procedure;
    }

    /**
     * Called by the adapter's line listener; every line gives the same toast.
     */
    @Override
    public void lineOnListener() {
        showToast("正在建设中");
    }

}
