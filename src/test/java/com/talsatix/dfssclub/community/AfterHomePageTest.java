/*
 * Tests the teaching-videos screen, AfterHomePageActivity, started from the video_jiaoxue item of
 * MainActivity once the app has been opened from its launcher. It waits for the tabs the server's
 * categories give, then for each category's AfterItemPageFragment, which page finds by the
 * fragment's categoryId argument. A category with one post lists it, and tapping it opens
 * TbsActivity with the post's title, link and share text. A category with no posts shows its empty
 * layout. The back button finishes the screen.
 */
package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshGridView2;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AfterHomePageActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.TbsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** AfterHomePageActivity and its pages, AfterItemPageFragment: the home screen's teaching videos. */
public class AfterHomePageTest extends CommunityTest {

    /** The page (an AfterItemPageFragment) of the category. */
    private static View page(AfterHomePageActivity a, String categoryId) {
        // Looks the fragment up by its categoryId argument, not by tab position; fragments with no
        // arguments are skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && categoryId.equals(f.getArguments().getString("categoryId"))) {
                return f.getView();
            }
        }
        // Null until that category's fragment has been added; CommunityTest.text returns null for
        // a null root, so the wait below keeps polling instead of failing.
        return null;
    }

    @Test
    public void teachingVideosShowTheServersCategoriesAndTheirPosts() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.video_jiaoxue).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Built from the intent MainActivity started, so the screen gets the extras the home
        // screen passes.
        AfterHomePageActivity a = Robolectric.buildActivity(AfterHomePageActivity.class, next).setup().get();
        assertEquals("教学视频", ((TextView) a.findViewById(R.id.video_tv_title)).getText().toString());
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // The tabs come from the server's categories, two of them.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("科目一", tabs.getTabAt(0).getText().toString());
        assertEquals("科目三", tabs.getTabAt(1).getText().toString());

        // the first page lists the category's post; the second, with none, says so
        waitFor(() -> text(page(a, "jxsp_km1"), "科目一讲解视频") != null
                && page(a, "jxsp_km3") != null && page(a, "jxsp_km3").findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        // The grid inside the pull-to-refresh wrapper is what holds the posts.
        GridView grid = ((PullToRefreshGridView2) page(a, "jxsp_km1").findViewById(R.id.my_video_gridview)).getRefreshableView();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(TbsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("科目一讲解视频", post.getStringExtra("link_title"));
        // The post's link is built on the test server's url.
        assertEquals(server.url() + "h5/post-203.html", post.getStringExtra("link_url"));
        assertEquals("科目一考点视频讲解", post.getStringExtra("Share_CONTEN"));

        // The back button finishes the screen.
        a.findViewById(R.id.video_back).performClick();
        assertTrue(a.isFinishing());
    }
}
