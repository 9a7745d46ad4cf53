/*
 * Smoke-tests the whole app under Robolectric. One test builds every activity the manifest lists,
 * logged in and with the extras its starters put. It runs each one through setup until its queued
 * Volley requests finish, then tears it down. Along the way it collects exceptions, errors logged
 * under the CrashReport tag and view ids that findViewById could not find. The other test inflates
 * every layout in R.layout. ShadowLookups records lookups into static state that the loop clears
 * before each activity, and describe() shortens each failure to its root cause and the app's own
 * frames.
 */
package com.talsatix.dfssclub.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueue.RequestEvent;
import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.CommodityItem;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;
import com.talsatix.dfssclub.model.Lesson;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.NavMap;
import com.talsatix.dfssclub.model.ResultGetSchoolBusNearestLine;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Every activity of the manifest, logged in, with an empty intent or the extras its starters
 * always put, is created, started and resumed and gets the server's first replies: no exception,
 * none caught and reported by the data layer, and each id it looks up is found in its layout.
 */
@Config(shadows = AllScreensStartTest.ShadowLookups.class)
public class AllScreensStartTest extends AppTest {

    /** Records the ids an activity looks up and does not find. */
    @Implements(Activity.class)
    public static class ShadowLookups extends ShadowActivity {
        /**
         * The list is static so the loop can read and clear it between activities; it fills from
         * whichever activity is running.
         */
        static final List<String> missing = new ArrayList<>();
        /**
         * Counts successful lookups over the whole run and is never reset. The final check uses it
         * to confirm that lookups really passed through this shadow.
         */
        static int found;

        @Implementation
        @Override
        protected View findViewById(int id) {
            View view = super.findViewById(id);
            // Lookups of NO_ID are expected to return null and are not counted as missing.
            if (view == null && id != View.NO_ID) {
                missing.add(realActivity.getResources().getResourceEntryName(id));
            } else {
                found++;
            }
            return view;
        }
    }

    @Test
    public void everyManifestActivityStartsWithoutException() throws Exception {
        F.drivingSchoolId = 1; // the seed student's school, whatever an earlier test of this process chose
        loginAs("13800000001", "123456");
        String user = F.toJson(F.mUser); // as LoginActivity hands the session to the live-class module
        // The live-class module keeps its own session, so both of its entry objects get the same
        // user JSON.
        com.talsatix.liveclass.F.INSTANCE.login2(RuntimeEnvironment.getApplication(), user);
        com.talsatix.liveclass.FD.INSTANCE.login2(RuntimeEnvironment.getApplication(), user);
        Map<String, Bundle> extras = extras();
        // The app's request queue is private, so it is read by reflection to attach a listener.
        Field queueField = F.class.getDeclaredField("mRequestQueue");
        queueField.setAccessible(true);
        AtomicInteger pending = new AtomicInteger();
        ((RequestQueue) queueField.get(null)).addRequestEventListener((request, event) -> {
            // A queued request adds one and a finished one subtracts one, so zero means every
            // request started so far has been answered. Other events leave the count alone.
            pending.addAndGet(event == RequestEvent.REQUEST_QUEUED ? 1 : event == RequestEvent.REQUEST_FINISHED ? -1 : 0);
        });
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Extras are keyed by the simple class name, so an activity without an entry gets an
            // empty intent.
            Bundle given = extras.get(info.name.substring(info.name.lastIndexOf('.') + 1));
            Intent intent = given == null ? new Intent() : new Intent().putExtras(given);
            // Both records are cleared per activity, so each failure is charged to the screen that
            // caused it.
            ShadowLookups.missing.clear();
            ShadowLog.reset();
            try {
                ActivityController<? extends Activity> screen =
                        Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                // Waiting for the pending count before idling the looper lets reply handlers run
                // while the screen is still resumed.
                waitFor(() -> pending.get() == 0);
                shadowOf(Looper.getMainLooper()).idle();
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                failures.add(info.name + ": " + describe(e));
            }
            // Exceptions the data layer catches are logged under CrashReport with their throwable;
            // only log items that carry one count as failures.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReport")) {
                if (item.throwable != null) failures.add(info.name + " (a reply): " + describe(item.throwable));
            }
            if (!ShadowLookups.missing.isEmpty()) {
                failures.add(info.name + " finds no " + ShadowLookups.missing);
            }
        }
        // All failures are collected before asserting, so one run lists every broken screen at
        // once.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Guards against a silent pass: the manifest must list over 170 activities, and over 1000
        // lookups must have succeeded.
        assertTrue(activities.length > 170 && ShadowLookups.found > 1000);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new ArrayList<>();
        // Each field of R.layout holds one layout id. Each layout is inflated and attached to a
        // throwaway FrameLayout, so its layout params are resolved as they would be in a real
        // parent.
        for (Field layout : R.layout.class.getFields()) {
            try {
                LayoutInflater.from(host).inflate(layout.getInt(null), new FrameLayout(host), true);
            } catch (Throwable e) {
                failures.add(layout.getName() + ": " + describe(e));
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** The extras a screen's starters always put (for one nothing starts, those its code reads). */
    private Map<String, Bundle> extras() throws Exception {
        // Several entries are built from live server replies, so this must run after login and
        // with F.drivingSchoolId set.
        Map<String, Bundle> m = new HashMap<>();
        Bundle b = new Bundle();
        b.putParcelableArrayList("mData", new ArrayList<>(List.of(F.fromJson("{name:'教学楼',distance:'120m'}", NavMap.Data.Item.class))));
        m.put("AppointmentActivity", b);
        // The bus guide gets the nearest-line reply, fetched with the same kind of request the app
        // builds, using apiVersion 2 and the current school.
        MParam line = new MParam(API.GET_SCHOOLBUS_NEARESTLINE, false);
        line.addParam("apiVersion", 2);
        line.addParam("drivingSchoolId", F.drivingSchoolId);
        b = bundle("title", "1号线", "mStationnName", "东门站");
        b.putSerializable("nearestLine", F.fromJson(get(line.getRequestUrl()), ResultGetSchoolBusNearestLine.class));
        m.put("BusGuideActivity", b);
        m.put("CanAvailableActivity", bundle("datingCarDate", "2024-06-01", "trainingTimeSlotId", "1", "lessonId", "1"));
        b = new Bundle();
        b.putInt("goods_id", 703);
        m.put("CarBeautifulDetailActivity", b);
        m.put("CommonWebViewActivity", bundle("title", "消息", "MsgUrl", server.url() + "h5/msg.html"));
        b = new Bundle();
        b.putSerializable("item", F.fromJson("{goodsId:703,goodsName:'小保养'}", CommodityItem.class));
        m.put("DetailEvaluateActivity", b);
        b = bundle("contractUrl", server.url() + "doc/contract.pdf");
        b.putInt("contractId", 1);
        m.put("GroupBuyUploadPdfActivity", b);
        // Both signing screens share one bundle instance; a Bundle is mutable, so it must not be
        // changed after this.
        m.put("GroupSignNameActivity", b);
        m.put("NeuWebViewActivity", bundle("title", "资讯", "stepUrl", server.url() + "h5/news.html"));
        m.put("OnlinePaymentActivity", bundle("carWash", "carWash", "orderId", "1"));
        m.put("OnlineSignNameActivity", bundle("contractTemplateUrl", server.url() + "h5/contract.html"));
        b = new Bundle();
        b.putParcelable("video_lesson", F.fromJson("{lessonId:1,lessonName:'起步',videos:[{videoId:1,playUrl:'"
                + server.url() + "v/1.mp4'}]}", Lesson.class));
        m.put("VideoTeachingActivity", b);
        // the sign-up chain: the school's train prices, as CarChooseActivity and CarChooseGroupActivity pass them on
        MParam prices = new MParam(API.GET_ENROLLMENT_TRAINPRICE, false);
        prices.addParam("drivingSchoolId", F.drivingSchoolId);
        prices.addParam("vehicleType", 0);
        EnrollmentTrainPrice price = F.fromJson(get(prices.getRequestUrl()), EnrollmentTrainPrice.class);
        // Only the first train price is passed on as the chosen one, so the reply must hold at
        // least one price or get(0) throws.
        EnrollmentTrainPrice.Data.TrainPrice first = price.getData().getTrainPrices().get(0);
        b = bundle("FchrDescription", first.getFchrDescription() + "", "fchrTrainPriceID", first.getFchrTrainPriceID(),
                "FchrTrainPriceName", first.getFchrTrainPriceName(), "driving_school_id", String.valueOf(F.drivingSchoolId));
        b.putSerializable("enrollmentTrainPrice", price);
        b.putInt("enrollmentTemplate", price.getData().getEnrollmentTemplate());
        for (String name : new String[]{"CarChooseIntroduceActivity", "OnlineSignupActivity", "OnlineSignupForGaoAnActivity",
                "OnlineSignupNeedPhotoActivity", "GroupStudentInformationActivity"}) {
            m.put(name, b);
        }
        return m;
    }

    /**
     * Arguments are read two at a time as a key then its value, all as strings; an odd count
     * throws on the last key.
     */
    private static Bundle bundle(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }

    /**
     * Fetches a URL with the same headers the app's Volley requests carry and returns the body as
     * UTF-8 text.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        F.getVolleyHttpHeader().forEach(c::setRequestProperty);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The exception's root cause and where in the app's own code it came from. */
    private static String describe(Throwable e) {
        // Follows the cause chain to its end, so wrapping exceptions from Robolectric or
        // reflection are skipped.
        Throwable root = e;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        StringBuilder where = new StringBuilder(root.toString());
        int shown = 0;
        for (StackTraceElement frame : root.getStackTrace()) {
            // Only frames from the app's own packages are kept, at most three. Because the regex
            // check runs first, shown is incremented only when a frame matches.
            if (frame.getClassName().matches("com\\.(talsatix|neusmart)\\..*") && shown++ < 3) {
                where.append("\n    at ").append(frame);
            }
        }
        return where.toString();
    }
}
