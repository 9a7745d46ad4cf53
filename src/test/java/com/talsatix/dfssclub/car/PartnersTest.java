/*
 * Tests ClubPartnerActivity, reached as a user reaches it, by tapping car_beauty on the
 * related-industries screen and opening the intent started once the server answers. The goods tab
 * is checked as a guest, including the notice text and the purchase screen's extras. The
 * bought-trainings tab is checked for a user with a paid sku, who can book it, and for a user with
 * none, who sees the empty-state text. A guest is sent to the login.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.ClubPartnerActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.PurchasePriceMatchActivity;
import com.talsatix.dfssclub.activity.RelatedIndustryActivity;
import com.talsatix.dfssclub.activity.SubscribeLadderActivity;

import org.junit.Test;

/** The partner-training screen the related industries open (ClubPartnerActivity): its goods (PartnerPurchaseFragment) and the bought trainings (PartnerEngagementFragment). */
public class PartnersTest extends CarTest {

    private static ClubPartnerActivity partner() {
        RelatedIndustryActivity related = open(RelatedIndustryActivity.class);
        click(root(related), R.id.car_beauty);
        // awaitNext returns the started intent, which open then uses to build the partner screen.
        return open(ClubPartnerActivity.class, awaitNext(related, ClubPartnerActivity.class));
    }

    @Test
    public void thePartnersGoodsComeWithItsNoticeAndOpenTheirPurchase() {
        ClubPartnerActivity partner = partner();
        View v = root(partner);
        // The goods list and its notice load separately, so the wait needs both.
        waitFor(() -> rows(v, R.id.listview_purchase) == 1 && "陪练服务由持证教练提供。".equals(text(v, R.id.tv_partner_purchase_info)));
        assertEquals("城市道路陪练", text(row(v, R.id.listview_purchase, 0), R.id.tv_goods_name));
        assertEquals("￥1000.00", text(row(v, R.id.listview_purchase, 0), R.id.tv_goods_price));
        ListView list = v.findViewById(R.id.listview_purchase);
        // The first goods row is tapped as list position 1.
        list.performItemClick(row(v, R.id.listview_purchase, 0), 1, 0);
        Intent buy = next(partner, PurchasePriceMatchActivity.class);
        assertEquals(702, buy.getIntExtra("goods_id", 0));
        // The merchant is 602, the same id the related-industries screen passed in.
        assertEquals(602, buy.getIntExtra("merchantId", 0));
        assertEquals(1, buy.getIntExtra("to", 0));
    }

    @Test
    public void theBoughtTrainingsListTheStudentsPaidSkusAndBookOne() throws Exception {
        loginAs("13800000001", "123456");
        ClubPartnerActivity partner = partner();
        View v = root(partner);
        // rb_tab_right shows the bought trainings, which load from the server, hence the wait for
        // one row.
        click(v, R.id.rb_tab_right);
        waitFor(() -> rows(v, R.id.list_view) == 1);
        assertEquals("10学时", text(row(v, R.id.list_view, 0), R.id.tv_goods_price));
        ListView list = v.findViewById(R.id.list_view);
        list.performItemClick(row(v, R.id.list_view, 0), 0, 0);
        // Booking passes the bought sku's merchantOrderSkuId, 10000011, to
        // SubscribeLadderActivity.
        assertEquals(10000011, next(partner, SubscribeLadderActivity.class).getIntExtra("merchantOrderSkuId", 0));
    }

    @Test
    public void withoutBoughtTrainingsTheTabSaysSoAndWithoutALoginItAsksForOne() throws Exception {
        ClubPartnerActivity guest = partner();
        // A guest on this screen is sent to the login, once the server has answered.
        awaitNext(guest, LoginActivity.class);
        loginAs("13800000002", "abcdef");
        // A second partner screen, built after logging in as a user with no bought trainings.
        View v = root(partner());
        waitFor(() -> v.findViewById(R.id.text_show).getVisibility() == View.VISIBLE);
        // The empty state replaces the list rather than showing an empty one.
        assertEquals(View.GONE, v.findViewById(R.id.list_view).getVisibility());
    }
}
