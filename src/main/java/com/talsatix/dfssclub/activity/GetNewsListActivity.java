/*
 * Pages through articles with a cursor. takenId starts empty. Each response appends its rows. The
 * cursor moves forward only while a full page of TAKE_COUNT arrives along with a takenId. onScroll
 * asks for the next page when the last row is visible, more pages remain and no request is
 * running. The loading flag stops a scroll from starting a second request while one is running.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.List;

/**
 * Article list of one "articleType" under the "title" extra, loaded page by page with
 * GET_NEWS_LIST as the list is scrolled to its end. A row opens the article in
 * NeuWebViewActivity through the "stepUrl" extra, or the local article page when none is given.
 */
public class GetNewsListActivity extends SimpleListActivity<GetNewsListActivity.News>
        implements AbsListView.OnScrollListener {
    /**
     * The local page opened when no "stepUrl" extra was given.
     */
    private static final String ARTICLE_PAGE = "file:///android_asset/webApp/index.html#/newsDetail";
    private int articleType;
    private String title, stepUrl;
    /**
     * Empty only before the first page arrives; loadNextPage uses this to tell the first request
     * from later ones.
     */
    private String takenId = "";
    /**
     * loading is set before each request and cleared on any response. hasMore stays true until a
     * short page or a missing takenId arrives.
     */
    private boolean loading, hasMore = true;

    static class NewsList extends Result {
        Data data;

        static class Data {
            List<News> news;
            String takenId;
        }
    }

    static class News {
        int articleId;
        String title;
    }

    @Override
    protected void init() {
        articleType = getIntent().getIntExtra("articleType", 0);
        title = getIntent().getStringExtra("title");
        stepUrl = getIntent().getStringExtra("stepUrl");
        ListView listView = initList(title, null);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadNextPage();
    }

    private void loadNextPage() {
        loading = true;
        // The second argument is true only for the first page, while takenId is still empty.
        loadData(API.GET_NEWS_LIST, takenId.isEmpty());
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        param.addParam("articleType", articleType);
        param.addParam("takenId", takenId);
        param.addParam("takeCount", TAKE_COUNT);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // Cleared before the null check, so a failed request doesn't block later scroll loads;
        // hasMore stays as it was, so the next scroll retries.
        loading = false;
        if (json == null) {
            return;
        }
        NewsList result = fromJson(json, NewsList.class);
        if (!result.isSuccess() || result.data == null || result.data.news == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        for (News news : result.data.news) {
            addRow(news, news.title);
        }
        // For example, if TAKE_COUNT is 10 and 10 articles arrive with takenId "k", the next
        // request sends "k". If 7 arrive, hasMore becomes false and onScroll loads no more.
        hasMore = result.data.news.size() == TAKE_COUNT && result.data.takenId != null;
        takenId = hasMore ? result.data.takenId : takenId;
    }

    @Override
    protected void onEntryClick(News news) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("shareTitle", news.title);
        bundle.putInt("articleId", news.articleId);
        bundle.putInt("articleType", articleType);
        bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
        // A null or empty stepUrl falls back to ARTICLE_PAGE.
        bundle.putString("stepUrl", stepUrl != null && !stepUrl.isEmpty() ? stepUrl : ARTICLE_PAGE);
        switchActivity(NeuWebViewActivity.class, bundle);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20 give 20 >=
        // 20, so the next page loads. totalItemCount > 0 keeps this from firing on the empty list
        // before the first page arrives.
        if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
