/*
 * Hosts the video-category fragments outside any screen and checks what a category shows. The
 * live-class block follows the flag given to newInstance, and the slide header and video cells are
 * filled from the server. The test also checks the intent a video tap starts, and the no-data
 * panel and its text when the category has no videos.
 */
package com.talsatix.dfssclub.exam;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshGridView2;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.VideoDetailActivity;
import com.talsatix.dfssclub.booking.Screens;
import com.talsatix.dfssclub.fragment.VideoHomePageFragment;
import com.talsatix.dfssclub.fragment.VideoHomePageFragmentNoData;
import com.talsatix.dfssclub.view.AutoFlowView;

import org.junit.Test;

/** VideoHomePageFragment and VideoHomePageFragmentNoData, a video category's pages that no screen hosts. */
public class VideoHomePageTest extends Screens {

    /**
     * The pull-to-refresh wrapper holds the real GridView, so adapter counts and item clicks must
     * go to that inner grid.
     */
    private static GridView grid(View v) {
        return ((PullToRefreshGridView2) v.findViewById(R.id.my_video_gridview)).getRefreshableView();
    }

    @Test
    public void aCategoryShowsItsSlidesAndVideos() {
        FragmentActivity host = host(VideoHomePageFragment.newInstance("vod_km1", true));
        View v = root(host);
        assertEquals(View.VISIBLE, v.findViewById(R.id.fl_is_live).getVisibility());
        // Counting the cells before the reply arrives means the wait below needs no knowledge of
        // how many header cells the adapter adds. The reply adds two videos, so the cell at
        // headerCells + 1 is the last one, and that is the one checked and tapped.
        int headerCells = grid(v).getAdapter().getCount();
        waitFor(() -> grid(v).getAdapter().getCount() == headerCells + 2);
        View header = grid(v).getAdapter().getView(0, null, grid(v));
        waitFor(() -> ((AutoFlowView) header.findViewById(R.id.video_home_view_flow)).getAdapter().getCount() == 1);
        assertEquals("科目一：扣分规则", text(grid(v).getAdapter().getView(headerCells + 1, null, grid(v)), R.id.tv_video_title));
        grid(v).performItemClick(null, headerCells + 1, 0);
        assertEquals("303", next(host, VideoDetailActivity.class).getStringExtra("vodVideoId"));
        assertEquals(View.GONE, v.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void aCategoryWithoutVideosSaysSo() {
        View v = root(host(VideoHomePageFragment.newInstance("vod_none", false)));
        assertEquals(View.GONE, v.findViewById(R.id.fl_is_live).getVisibility());
        waitFor(() -> v.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无视频内容", text(root(host(VideoHomePageFragmentNoData.newInstance("vod_none"))).findViewById(android.R.id.content), 0));
    }
}
