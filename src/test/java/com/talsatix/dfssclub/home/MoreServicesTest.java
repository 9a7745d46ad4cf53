/*
 * Checks the entry pages reached from the home screen and the car services. Each tile of the
 * more-services page, the home-more page and the news centre is tapped through opens(), which
 * compares the started screen and one extra against a table. Several results depend on login
 * state, so some tests log in, or switch to another account, before tapping. The vehicle-check
 * tile opens the login screen when logged out and a web page once logged in. The class-change tile
 * leads to different screens for the two accounts.
 */
package com.talsatix.dfssclub.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.account.ScreenTest;
import com.talsatix.dfssclub.activity.CarInsureActivity;
import com.talsatix.dfssclub.activity.CarServiceActivity1;
import com.talsatix.dfssclub.activity.ChangeClassTypePaymentActivity;
import com.talsatix.dfssclub.activity.ClubPartnerActivity;
import com.talsatix.dfssclub.activity.CompanyProfileActivity;
import com.talsatix.dfssclub.activity.FristCarServiceListActivity;
import com.talsatix.dfssclub.activity.GetNewsListActivity;
import com.talsatix.dfssclub.activity.HomeMoreActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.MoreServiceActivity;
import com.talsatix.dfssclub.activity.NewCenterActivity;
import com.talsatix.dfssclub.activity.RecommentGetGiftActivity;
import com.talsatix.dfssclub.activity.SchoolNavigationHomePageActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.activity.TbsActivity;

import android.app.Activity;

import org.junit.Test;

/** MoreServiceActivity (from the home page), HomeMoreActivity (from the car services) and NewCenterActivity. */
public class MoreServicesTest extends ScreenTest {

    /** Taps each entry and checks the screen it opens and one extra it hands on. */
    private void opens(Activity screen, Object[][] entries) {
        // Each row must hold two or four entries: the view id, the expected activity class and,
        // optionally, an extra key and its expected value. Whenever a row has more than two
        // entries, the expected value is read at index 3.
        for (Object[] e : entries) {
            click(screen, (Integer) e[0]);
            Intent next = waitNext(screen);
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            if (e.length > 2) {
                // Extras are compared with equals on the boxed value, so an int extra must be
                // listed as an Integer, as 602 and 11 are.
                assertEquals(e[3], next.getExtras().get((String) e[2]));
            }
        }
    }

    @Test
    public void moreServicesOpenTheirPagesFromTheServersData() {
        MainActivity main = openMain();
        click(main, R.id.more_service);
        MoreServiceActivity more = next(main, MoreServiceActivity.class);
        // The web entries' links are server data built on the test server's own address.
        String base = server.url();
        // The vehicle-check tile, more_service_7, sends a logged-out user to the login screen; the
        // next test shows its page once logged in.
        opens(more, new Object[][]{
                {R.id.more_service_1, CompanyProfileActivity.class},
                {R.id.more_service_2, TbsActivity.class, "link_url", base + "h5/smart.html"},
                {R.id.more_service_6, TbsActivity.class, "link_url", base + "h5/lease.html"},
                {R.id.more_service_7, LoginActivity.class},
                {R.id.more_service_3, RecommentGetGiftActivity.class},
                {R.id.more_service_4, CarServiceActivity1.class},
                {R.id.more_service_5, CarInsureActivity.class},
                {R.id.more_service_8, ClubPartnerActivity.class, "merchantId", 602},
                {R.id.online_school_nav, SchoolNavigationHomePageActivity.class}});
        click(more, R.id.about_btn_back);
        assertTrue(more.isFinishing());
    }

    @Test
    public void vehicleCheckNeedsTheLogin() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.more_service);
        MoreServiceActivity more = next(main, MoreServiceActivity.class);
        opens(more, new Object[][]{{R.id.more_service_7, TbsActivity.class, "link_url", server.url() + "h5/check.html"}});
    }

    @Test
    public void homeMoreChecksTheSchoolInfoAndBanners() throws Exception {
        loginAs("13800000002", "abcdef");
        FristCarServiceListActivity services = start(FristCarServiceListActivity.class, null);
        click(services, R.id.maintain_service);
        HomeMoreActivity more = next(services, HomeMoreActivity.class);
        opens(more, new Object[][]{
                {R.id.change_class_type, StudentSettleActivity.class, "bindScenario", 11},
                {R.id.home_recommend, RecommentGetGiftActivity.class},
                {R.id.car_beauty, ClubPartnerActivity.class, "merchantId", 602}});
        // The bank tile only shows an under-construction toast and starts nothing.
        click(more, R.id.home_xing_ye_bank);
        waitFor(() -> "正在建设中".equals(toast()));
        // Switching to the other account on the same screen changes where the class-change tile
        // leads, so the tile decides when it is tapped.
        loginAs("13800000001", "123456");
        opens(more, new Object[][]{{R.id.change_class_type, ChangeClassTypePaymentActivity.class}});
        click(more, R.id.btn_back);
        assertTrue(more.isFinishing());
    }

    @Test
    public void newsCentreOpensEachKindOfNews() {
        MainActivity main = openMain();
        click(main, R.id.company_profile);
        CompanyProfileActivity profile = next(main, CompanyProfileActivity.class);
        click(profile, R.id.ly_new);
        NewCenterActivity news = next(profile, NewCenterActivity.class);
        int[] kinds = {R.id.corporation_new, R.id.Industry_dynamic, R.id.latest_announcement, R.id.publish_info,
                R.id.bureau_information, R.id.activity_publish};
        // Article types run from 1 in the order of kinds, so kinds[type - 1] must open the list
        // for that type.
        for (int type = 1; type <= kinds.length; type++) {
            opens(news, new Object[][]{{kinds[type - 1], GetNewsListActivity.class, "articleType", type}});
        }
        // The first kind is tapped again to check the title extra it hands on besides its type.
        click(news, R.id.corporation_new);
        assertEquals("公司新闻", nextIntent(news).getStringExtra("title"));
        click(news, R.id.new_center_back);
        assertTrue(news.isFinishing());
    }
}
