package com.talsatix.dfssclub.fragment;

import android.content.Intent;
import android.net.Uri;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.result.ResultAutoVideoList;

/**
 * The "精彩视频" tab of HomePageForCarActivity: car videos, ten per page, the next page loading when
 * the list is scrolled to its end; tapping one plays it in a video player of the user's choice.
 */
public class TheCarVideoFragment extends PagedListFragment<ResultAutoVideoList.Video> {

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_the_car_video;
    }

    @Override
    protected void init() {
        initList(findViewById(R.id.the_car_video_listview));
    }

    @Override
    protected API getPageApi() {
        return API.GET_AUTO_AUTOVIDEO_LIST;
    }

    @Override
    protected Class<ResultAutoVideoList> getPageClass() {
        return ResultAutoVideoList.class;
    }

    @Override
    protected String rowText(ResultAutoVideoList.Video video) {
        return video.getTitle();
    }

    @Override
    protected void onEntryClick(ResultAutoVideoList.Video video) {
        String url = video.getVideoUrl();
        // A video with no URL ignores the tap, so no intent is built with empty data.
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // The chooser asks every time, so no player becomes the default for these links.
        startActivity(Intent.createChooser(intent, "请选择播放器"));
    }
}
