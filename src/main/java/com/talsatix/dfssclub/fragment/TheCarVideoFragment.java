package com.talsatix.dfssclub.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultAutoVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * The "精彩视频" tab of HomePageForCarActivity: car videos, ten per page, the next page loading when
 * the list is scrolled to its end; tapping one plays it in a video player of the user's choice.
 */
public class TheCarVideoFragment extends DataLoadFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final int TAKE_COUNT = 10;
    private List<ResultAutoVideoList.Data.Items> videos = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String takenId = "";
    private boolean isLoading;
    private boolean isLoadEnd;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_the_car_video;
    }

    @Override
    protected void init() {
        ListView listView = findViewById(R.id.the_car_video_listview);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        isLoading = true;
        loadData(API.GET_AUTO_AUTOVIDEO_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_AUTO_AUTOVIDEO_LIST:
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        isLoading = false;
        if (result == null) return;
        switch (api) {
            case GET_AUTO_AUTOVIDEO_LIST:
                ResultAutoVideoList res = fromJson(result, ResultAutoVideoList.class);
                if (!res.isSuccess()) {
                    showToast(res.getFriendlyMessage());
                    return;
                }
                List<ResultAutoVideoList.Data.Items> items = res.getData().getItems();
                if (items == null) {
                    items = new ArrayList<>();
                }
                takenId = res.getData().getTakenId();
                isLoadEnd = items.size() < TAKE_COUNT;
                for (ResultAutoVideoList.Data.Items item : items) {
                    videos.add(item);
                    titles.add(item.getTitle());
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = videos.get(position).getVideoUrl();
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        startActivity(Intent.createChooser(intent, "请选择播放器"));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isLoading && !isLoadEnd && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoading = true;
            loadData(API.GET_AUTO_AUTOVIDEO_LIST, false);
        }
    }
}
