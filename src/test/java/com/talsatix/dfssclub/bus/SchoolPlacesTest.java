/*
 * Tests campus navigation, campus life and its shops, a shop's category and goods lists, and the
 * location screen, following each screen to the one it opens. Places, shops and goods come from
 * the test server. Where a screen reads F fields or a location fix, the test sets them first,
 * waits for asynchronous loads with waitFor, and checks the activities that were started through
 * their intents.
 */
package com.talsatix.dfssclub.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AppointmentActivity;
import com.talsatix.dfssclub.activity.CarTenancyActivity;
import com.talsatix.dfssclub.activity.GetNewsListActivity;
import com.talsatix.dfssclub.activity.GoodsClasssificationActivity;
import com.talsatix.dfssclub.activity.MerchandiseDetailsActivity;
import com.talsatix.dfssclub.activity.MoreServiceActivity;
import com.talsatix.dfssclub.activity.MyGPSActivity;
import com.talsatix.dfssclub.activity.SchoolConsumeActivity1;
import com.talsatix.dfssclub.activity.SchoolLifeActivity;
import com.talsatix.dfssclub.activity.SchoolNavigationHomePageActivity;
import com.talsatix.dfssclub.activity.SchoolShopActivity;
import com.talsatix.dfssclub.fragment.SchoolNavigationItemPageFragment;
import com.talsatix.dfssclub.view.AutoFlowView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Campus navigation, campus life and consumption, and the user's own location. */
public class SchoolPlacesTest extends BusTestBase {

    @Test
    public void campusNavigationListsPlacesByCategoryWithTheirDistance() {
        // The user's position, read from F, that the places' distances are measured from.
        F.latitude = 31.2397;
        F.longitude = 121.4998;
        Activity more = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
        click(more, R.id.online_school_nav);
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        SchoolNavigationHomePageActivity home = opened(more, SchoolNavigationHomePageActivity.class);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // One tab per place category from the server; the second tab is the training ground.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("训练场", tabs.getTabAt(1).getText().toString());

        Fragment office = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(office instanceof SchoolNavigationItemPageFragment);
        ListView places = office.getView().findViewById(R.id.listview_campus);
        waitFor(() -> places.getAdapter() != null);
        // The first office place, with its distance from the position set above.
        assertEquals("综合办公楼", row(places, 0, R.id.text_mapname));
        assertEquals("4.4km", row(places, 0, R.id.text_distace));
        EditText search = office.getView().findViewById(R.id.club_search_et_input);
        search.setText("训练");
        // The search box filters the office tab's places by name, and 训练 matches none of them.
        assertEquals(0, places.getAdapter().getCount());
        search.setText("办公");
        shadowOf(places).performItemClick(0);
        Intent appointment = shadowOf(home).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), appointment.getComponent().getClassName());
        // Only the tapped place is handed to the appointment screen.
        assertEquals(1, appointment.getParcelableArrayListExtra("mData").size());

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Index 1 in the fragment manager is the training-ground page after the pager moves to it.
        ListView field = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview_campus);
        waitFor(() -> field.getAdapter() != null);
        assertEquals("科目二训练场", row(field, 0, R.id.text_mapname));
    }

    @Test
    public void campusLifeAndItsShops() {
        SchoolLifeActivity life = Robolectric.buildActivity(SchoolLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolLifeActivity.class)).setup().get();
        click(life, R.id.treasure_box_11_driving_school);
        Intent guide = shadowOf(life).getNextStartedActivity();
        assertEquals(GetNewsListActivity.class.getName(), guide.getComponent().getClassName());
        // The driving-school guide opens the news list for article type 10.
        assertEquals(10, guide.getIntExtra("articleType", 0));
        click(life, R.id.treasure_consume_class);
        SchoolConsumeActivity1 shops = opened(life, SchoolConsumeActivity1.class);
        AutoFlowView banners = shops.findViewById(R.id.prepare_exam_view_flow);
        // The shops screen waits for its banners, and one banner arrives.
        waitFor(() -> banners.getAdapter().getCount() == 1);

        click(shops, R.id.layout_school_consume_restaurant);
        waitFor(() -> shadowOf(shops).peekNextStartedActivity() != null);
        Intent goods = shadowOf(shops).getNextStartedActivity();
        // The restaurant entry opens a goods' details directly, goods 701 of merchant 601, rather
        // than a list.
        assertEquals(MerchandiseDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("701", goods.getStringExtra("goods_id"));
        assertEquals(601, goods.getIntExtra("merchant_id", 0));
    }

    @Test
    public void aShopListsItsCategoriesAndEachOpensOnlyItsGoods() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SchoolShopActivity.class)
                .putExtra("merchant_id", 603).putExtra("merchant_title", "星途养护");
        SchoolShopActivity shop = Robolectric.buildActivity(SchoolShopActivity.class, i).setup().get();
        ListView categories = shop.findViewById(R.id.item_list_listview);
        waitFor(() -> categories.getCount() == 2);
        assertEquals("保养", row(categories, 0, R.id.item_list_row_text));
        assertEquals("洗车", row(categories, 1, R.id.item_list_row_text));
        // Taps the second category, 洗车, which opens its goods list.
        categories.performItemClick(null, 1, 0);
        ListView goods = opened(shop, GoodsClasssificationActivity.class).findViewById(R.id.list_view);
        waitFor(() -> goods.getCount() > 0);
        assertEquals(1, goods.getCount());
        // The adapter items are the goods names, as GoodsClasssificationActivity adds them.
        assertEquals("洗车", goods.getAdapter().getItem(0));
    }

    @Test
    public void goodsListsLoadTheirNextPageAtTheirEnd() {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), GoodsClasssificationActivity.class)
                .putExtra("merchant_id", 606).putExtra("category_name", "租车").putExtra("merchant_goods_category_id", "661");
        // Both paged lists, the category goods of merchant 606 and its rental list, must add a row
        // when scrolled to the end.
        scrollsToTheEleventh(Robolectric.buildActivity(GoodsClasssificationActivity.class, category).setup().get());
        Intent rental = new Intent(RuntimeEnvironment.getApplication(), CarTenancyActivity.class).putExtra("merchantId", 606);
        scrollsToTheEleventh(Robolectric.buildActivity(CarTenancyActivity.class, rental).setup().get());
    }

    private static void scrollsToTheEleventh(Activity screen) {
        ListView goods = screen.findViewById(R.id.list_view);
        // The first page gives ten rows.
        waitFor(() -> goods.getCount() == 10);
        // Selecting the tenth row brings the end of the list into view, which makes onScroll ask
        // for the next page.
        goods.setSelection(9);
        waitFor(() -> {
            // Advances the main looper 20 ms per poll so the scroll callback and the next page's
            // answer are handled; eleven rows means the second page added one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return goods.getCount() == 11;
        });
    }

    @Test
    public void shopsWithoutMerchantsOrGoodsSaySo() {
        SchoolConsumeActivity1 shops = Robolectric.buildActivity(SchoolConsumeActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolConsumeActivity1.class)).setup().get();
        click(shops, R.id.layout_school_consume_convenientstore);
        // The convenience store has no goods and only says so.
        waitFor(() -> "暂无商品".equals(ShadowToast.getTextOfLatestToast()));
        click(shops, R.id.layout_school_consume_coffeehouse);
        waitFor(() -> "正在建设中".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait cannot be met by the coffee house's identical toast.
        ShadowToast.reset();
        click(shops, R.id.layout_school_consume_outdoorsell);
        waitFor(() -> "正在建设中".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three entries opened a screen.
        assertEquals(null, shadowOf(shops).getNextStartedActivity());
    }

    @Test
    public void myLocationShowsTheFixAndKeepsIt() {
        locateAt(39.9147, 116.4669);
        MyGPSActivity gps = Robolectric.buildActivity(MyGPSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGPSActivity.class)).setup().get();
        // Waits for the address text, which appears after the coordinates are shown.
        waitFor(() -> !text(gps, R.id.tv_address).isEmpty());
        assertEquals("39.9147", text(gps, R.id.tvLatitude));
        assertEquals("116.4669", text(gps, R.id.tvLongitude));
        assertEquals("北京市朝阳区建国门外大街1号", text(gps, R.id.tv_address));
        // The shown address is also kept in F.location.
        assertEquals("北京市朝阳区建国门外大街1号", F.location);
        click(gps, R.id.company_profile_back);
        // The back button finishes the screen.
        assertTrue(gps.isFinishing());
    }
}
