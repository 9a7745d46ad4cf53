/*
 * Tests FristDrivingTrainListActivity and the company screens reached from it, each by tapping a
 * view and checking the screen started. Steps that need no answer use next at once, while those
 * that wait for the server use awaitNext, which polls until a start is recorded. The training menu
 * is run as a guest first, to see the login started for a result and the flow going on after a
 * successful login, and then as a user not bound to a school, to see each gated item send them to
 * StudentSettleActivity. The company menu, related industries and investor relations are checked
 * for the extras they pass, and every screen's back button must finish it. A school with no
 * partner must show a toast and start nothing.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * FristDrivingTrainListActivity (nothing in the app starts it) and the company pages it leads to:
 * CompanyProfileActivity, RelatedIndustryActivity and InvestRelationActivity.
 */
public class CompanyPagesTest extends CarTest {

    @Test
    public void theTrainingMenuOpensItsPagesAndAsksTheServerWhereTheStudentGoes() throws Exception {
        FristDrivingTrainListActivity list = open(FristDrivingTrainListActivity.class);
        View v = root(list);
        // These four items open their screens without asking the server, so each is checked with
        // next straight after its click; ids and pages pair up by index.
        int[] ids = {R.id.apply_channel, R.id.price_channel, R.id.get_gift, R.id.shuttle_bus_route};
        Class<?>[] pages = {CarChooseActivity.class, PrepareExamActivity.class, RecommentGetGiftActivity.class, NearbyBusActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(v, ids[i]);
            next(list, pages[i]);
        }
        // As a guest, this item starts the login.
        click(v, R.id.get_to_train);
        next(list, LoginActivity.class);
        // The login is started for a result with request code 23.
        ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(23, login.requestCode);
        loginAs("13800000001", "123456");
        // Logging in and then delivering RESULT_OK back to the menu lets it go on to the training
        // list once the server has answered.
        shadowOf(list).receiveResult(login.intent, Activity.RESULT_OK, null);
        awaitNext(list, CarToTrainListActivity.class);

        // Now logged in, each of these items waits for the server before starting its screen.
        click(v, R.id.study_status);
        awaitNext(list, LearnStatusActivity.class);
        click(v, R.id.online_about_car);
        awaitNext(list, StudentPlanActivity.class);
        click(v, R.id.apply_channel);
        awaitNext(list, CarChooseActivity.class);
        click(v, R.id.driving_training_list_back);
        // The back button finishes the menu.
        assertTrue(list.isFinishing());
    }

    @Test
    public void aUserNotBoundToASchoolIsSentToBindFirst() throws Exception {
        // This account is not bound to a school, so every gated item leads to
        // StudentSettleActivity.
        loginAs("13800000002", "abcdef");
        FristDrivingTrainListActivity list = open(FristDrivingTrainListActivity.class);
        int[] ids = {R.id.get_to_train, R.id.study_status, R.id.online_about_car};
        // The bindScenario each item passes, paired with ids by index: 7, 4 and 1.
        int[] scenarios = {7, 4, 1};
        for (int i = 0; i < ids.length; i++) {
            click(root(list), ids[i]);
            assertEquals(scenarios[i], awaitNext(list, StudentSettleActivity.class).getIntExtra("bindScenario", 0));
        }
    }

    @Test
    public void theCompanyMenuOpensEachPage() {
        CompanyProfileActivity company = company();
        View v = root(company);
        // Six items that start their screens at once with no extras checked; ids and pages pair up
        // by index.
        int[] ids = {R.id.ly_new, R.id.ly_xiang_guang, R.id.tv_apply, R.id.corporation_profile, R.id.connect_us, R.id.bus_guide};
        Class<?>[] pages = {NewCenterActivity.class, RelatedIndustryActivity.class, ApplyNeedKnowActivity.class,
                CompanyProfileSecActivity.class, ContactUsActivity.class, InvestRelationActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(v, ids[i]);
            next(company, pages[i]);
        }
        click(v, R.id.celebrated_scholars);
        // The two news-list items differ only by articleType, 7 and 35.
        assertEquals(7, next(company, GetNewsListActivity.class).getIntExtra("articleType", 0));
        click(v, R.id.tv_price);
        assertEquals(35, next(company, GetNewsListActivity.class).getIntExtra("articleType", 0));
        click(v, R.id.tv_question);
        Intent faq = next(company, GetQuestionListActivity.class);
        // The questions item passes articleType 46 and the title 交管局信息.
        assertEquals(46, faq.getIntExtra("articleType", 0));
        assertEquals("交管局信息", faq.getStringExtra("title"));
        click(v, R.id.corporate_culture);
        Intent culture = next(company, NeuWebViewActivity.class);
        assertEquals("企业文化", culture.getStringExtra("title"));
        // The culture page's url carries schoolId=1, the school freshApp sets.
        assertTrue(culture.getStringExtra("stepUrl").contains("schoolId=1&categoryId=QiYeWenHua"));
        click(v, R.id.company_profile_back);
        assertTrue(company.isFinishing());
    }

    @Test
    public void relatedIndustriesOpenThePartnerTheRentalArticleAndTheLocalPages() {
        CompanyProfileActivity company = company();
        click(root(company), R.id.ly_xiang_guang);
        // child opens the related-industries screen from the intent the company menu started.
        RelatedIndustryActivity related = child(company, RelatedIndustryActivity.class);
        View v = root(related);
        click(v, R.id.car_beauty);
        // The partner's merchantId, 602, comes from the server's answer, hence awaitNext.
        assertEquals(602, awaitNext(related, ClubPartnerActivity.class).getIntExtra("merchantId", 0));
        click(v, R.id.maintain_service);
        Intent rental = awaitNext(related, TbsActivity.class);
        assertEquals("汽车租赁", rental.getStringExtra("link_title"));
        // The rental article's link, title and articleType 91 also come after a server call; the
        // link is built on the test server's url.
        assertEquals(server.url() + "h5/lease.html", rental.getStringExtra("link_url"));
        assertEquals(91, rental.getIntExtra("articleType", 0));
        int[] ids = {R.id.fund, R.id.safety_preach, R.id.layout_academy};
        // articleType of each local page, paired with ids by index: 15, 11 and 50.
        int[] types = {15, 11, 50};
        for (int i = 0; i < ids.length; i++) {
            click(v, ids[i]);
            Intent page = next(related, NeuWebViewActivity.class);
            assertEquals(types[i], page.getIntExtra("articleType", 0));
            // Every local page gets the school id 1 and the same asset page address; they differ
            // only by articleType.
            assertEquals(1, page.getIntExtra("drivingSchoolId", 0));
            assertEquals("file:///android_asset/webApp/index.html#/newsDetail", page.getStringExtra("stepUrl"));
        }
        click(v, R.id.setting_btn_back);
        assertTrue(related.isFinishing());
    }

    @Test
    public void aSchoolWithoutAPartnerSaysItIsBeingBuilt() {
        // Set after freshApp, which runs first and sets school 1, so this test runs for school 2.
        com.talsatix.dfssclub.F.drivingSchoolId = 2;
        RelatedIndustryActivity related = open(RelatedIndustryActivity.class);
        click(root(related), R.id.car_beauty);
        waitFor(() -> "正在建设中".equals(toast()));
        // The toast is the only outcome: no screen is started.
        assertEquals(null, shadowOf(related).getNextStartedActivity());
    }

    @Test
    public void investorRelationsOpenTheServersArticleOrTheReportList() {
        CompanyProfileActivity company = company();
        click(root(company), R.id.bus_guide);
        InvestRelationActivity invest = child(company, InvestRelationActivity.class);
        View v = root(invest);
        click(v, R.id.company);
        Intent notice = awaitNext(invest, NeuWebViewActivity.class);
        // The notice's id, titles and content url all come from the server's article, so the start
        // is awaited.
        assertEquals(121, notice.getIntExtra("articleId", 0));
        assertEquals("年度股东大会公告", notice.getStringExtra("title"));
        assertEquals("股东大会公告", notice.getStringExtra("shareTitle"));
        assertEquals(server.url() + "h5/notice-121.html", notice.getStringExtra("contentUrl"));
        assertEquals(22, notice.getIntExtra("articleType", 0));
        click(v, R.id.finance);
        // The reports list opens at once, with articleType 23.
        assertEquals(23, next(invest, GetNewsListActivity.class).getIntExtra("articleType", 0));
        click(v, R.id.stock);
        waitFor(() -> "正在建设中".equals(toast()));
        // Like a school without a partner, the stock item shows the toast and starts nothing.
        assertEquals(null, shadowOf(invest).getNextStartedActivity());
        click(v, R.id.back_up);
        assertTrue(invest.isFinishing());
    }
}
