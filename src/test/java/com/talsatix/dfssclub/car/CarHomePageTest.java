/*
 * Checks tab switching on the car home page and paging in its sales ranking. Tabs hide and show
 * fragments in the support fragment manager: shown returns the first fragment that is not hidden,
 * and tab clicks a radio button and then reads that fragment. The ranking loads ten rows, and a
 * footer tap appends the next page. Coming back to the tab must give the same fragment with its
 * twelve rows intact.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.HomePageForCarActivity;
import com.talsatix.dfssclub.fragment.CarHomePageFragment;
import com.talsatix.dfssclub.fragment.TheCarFocusNewsFragment;
import com.talsatix.dfssclub.fragment.TheCarVideoFragment;

import org.junit.Test;

/** HomePageForCarActivity (from the "my car" entry of MyFragment, by its own intent) and its sales-ranking tab, CarHomePageFragment. */
public class CarHomePageTest extends CarTest {

    /**
     * Returns null when every fragment is hidden. The result is only meaningful while exactly one
     * fragment is visible.
     */
    private static Fragment shown(HomePageForCarActivity car) {
        for (Fragment f : car.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static Fragment tab(HomePageForCarActivity car, int id) {
        click(root(car), id);
        return shown(car);
    }

    @Test
    public void theTabsKeepTheirPagesAndTheRankingLoadsTheNextPage() {
        HomePageForCarActivity car = open(HomePageForCarActivity.class);
        assertTrue(shown(car) instanceof TheCarFocusNewsFragment);
        Fragment ranking = tab(car, R.id.rb_sales_ranking);
        assertTrue(ranking instanceof CarHomePageFragment);
        View v = ranking.getView();
        waitFor(() -> "2024年5月".equals(text(v, R.id.tv_header_txt)));
        assertEquals(10, rows(v, R.id.news_list));
        assertEquals("示例轿车A", text(row(v, R.id.news_list, 0), R.id.tv_car_name));
        assertEquals("12000辆", text(row(v, R.id.news_list, 0), R.id.tv_sales_volume));

        // The footer tap loads the next page of two rows, so rows 10 and 11 are the new ones.
        tapFooter(v, R.id.news_list);
        waitFor(() -> rows(v, R.id.news_list) == 12);
        assertEquals("示例MPV8", text(row(v, R.id.news_list, 10), R.id.tv_car_name));
        assertEquals("9", text(row(v, R.id.news_list, 11), R.id.tv_ranking));

        Fragment videos = tab(car, R.id.rb_videos);
        assertTrue(videos instanceof TheCarVideoFragment);
        waitFor(() -> rows(videos.getView(), R.id.the_car_video_listview) == 2);
        // assertSame shows that the ranking fragment was hidden and shown again rather than
        // recreated, which is why its twelve rows survive.
        assertSame(ranking, tab(car, R.id.rb_sales_ranking));
        assertEquals(12, rows(v, R.id.news_list));
        click(root(car), R.id.home_car_btn_back);
        assertTrue(car.isFinishing());
    }
}
