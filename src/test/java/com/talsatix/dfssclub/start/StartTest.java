package com.talsatix.dfssclub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.StartActivity;
import com.talsatix.dfssclub.activity.WebActivity;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.util.ACache;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The splash: consent, the device environment, the launch ad and its countdown, then the home screen. */
public class StartTest extends AppTest {

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the splash; with consent not yet given, taps 同意 on its dialog. */
    static ActivityController<StartActivity> launch() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_btn_yes).performClick();
        }
        waitForCountdown(start.get());
        return start;
    }

    /** The countdown starts 100 ms after the environment's answer. */
    static void waitForCountdown(StartActivity start) {
        waitFor(() -> {
            idle(10);
            return start.findViewById(R.id.show_page).getVisibility() == View.VISIBLE;
        });
    }

    /** The home screen as the splash opens it when its countdown ends. */
    static MainActivity toMain() {
        ActivityController<StartActivity> start = launch();
        idle(5000);
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> Screens.texts(main).contains("科目一必看：交通标志"));
        return main;
    }

    /** The launch ad's image is fetched on a thread for the next launch. */
    static void waitForAd(long schoolId) {
        waitFor(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsBitmap(schoolId + "bitmap") != null);
    }

    @Test
    public void consentEnvironmentCountdownThenHomeTab() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("服务协议和隐私政策"));
        assertEquals(View.GONE, start.get().findViewById(R.id.show_page).getVisibility());
        F.servicePhone = F.domainCarApptService = "";
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_btn_yes).performClick();
        assertFalse(F.deviceId.isEmpty());
        waitForCountdown(start.get());
        // the environment's answer: the settings and the domains it names
        assertEquals("021-50000001", F.servicePhone);
        assertEquals(server.url(), F.domainCarApptService);
        assertEquals(server.url() + "edu", F.videoEduDomain);
        assertTrue(((TextView) start.get().findViewById(R.id.get_captcha)).getText().toString().matches("[0-4]"));
        assertNull(shadowOf(start.get()).getNextStartedActivity());

        MainActivity main = toMain();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_prepare_exam)).isChecked());
        // the headline post comes with its own answer, asked for once the school is known
        waitFor(() -> Screens.texts(main).contains("重要通知：训练场本周六开放夜间训练。"));
        List<String> home = Screens.texts(main);
        assertTrue(home.contains("科目一必看：交通标志"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getBoolean("AGREEMENT_PP", false));
    }

    @Test
    public void anAdWithoutShareDataOrColourOrAReadableAddressStillLeadsOn() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("1banner", F.fromJson("{imgUrl:'" + server.url() + "img/old.png'}", Banner.class));
        cache.put("1bitmap", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        StartActivity start = launch().get();
        assertNotNull(((ImageView) start.findViewById(R.id.add_page)).getDrawable());
        // an image address that is no URL is not fetched
        start.returnBitMapAndPut("img/new.png");
    }

    @Test
    public void refusingConsentEndsTheApp() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_btn_no).performClick();
        assertTrue(start.get().isFinishing());
        idle(6000);
        assertNull(shadowOf(start.get()).getNextStartedActivity());
        assertEquals(View.GONE, start.get().findViewById(R.id.show_page).getVisibility());
    }

    @Test
    public void skipLeavingAndTheLaunchAd() {
        // skip opens the home screen at once
        ActivityController<StartActivity> first = launch();
        first.get().findViewById(R.id.captcha).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.get().isFinishing());

        // once consent is given, leaving the splash ends it: no home screen after the countdown
        ActivityController<StartActivity> left = launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        left.pause();
        idle(6000);
        assertTrue(left.get().isFinishing());
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // the ad fetched by an earlier launch shows; its label "在线报名" leads to the class choice
        waitForAd(1);
        ActivityController<StartActivity> ad = launch();
        assertNotNull(((ImageView) ad.get().findViewById(R.id.add_page)).getDrawable());
        ad.get().findViewById(R.id.add_page).performClick();
        Intent choose = shadowOf(ad.get()).getNextStartedActivity();
        assertEquals(CarChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("在线报名", choose.getStringExtra("from"));

        // school 2's ad has a detail link: the web page, told to go on to the home screen (Is_True)
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putLong("SCHOOL_ID", 2).commit();
        launch().pause();
        waitForAd(2);
        ActivityController<StartActivity> web = launch();
        web.get().findViewById(R.id.add_page).performClick();
        Intent page = shadowOf(web.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "h5/welcome.html", page.getStringExtra("link_url"));
        assertEquals("新校区欢迎参观", page.getStringExtra("Share_CONTEN"));
        assertTrue(page.getBooleanExtra("Is_True", false));
    }
}
