package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.StartActivity;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens opened as a user does: from the screen before, clicks, dialogs and toasts. */
public abstract class ScreenTest extends AppTest {

    /** The process-wide state a fresh start has (the tests share one process). */
    @Before
    public void freshProcess() {
        // Every test starts from these values, whatever the test before it set.
        F.initMinGan(app());
        F.lbsCity = F.lbsProvince = "";
        F.latitude = F.longitude = 0;
        F.drivingSchoolId = 1;
        F.drivingSchoolName = null;
        F.geoProvinces = null;
        F.servicePhoneIcon = null;
        F.mIsNeedShowNNH = true;
    }

    /** Screens left open by a test must not hear the next test's events. */
    @After
    public void dropEventBus() throws Exception {
        // Clears the static default bus, so the next EventBus.getDefault() builds a new one.
        // Subscribers registered by this test's screens go with the old bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only activities opened through start are kept here; comeBack on any other activity throws
     * NullPointerException.
     */
    private final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    /** The user comes back to the screen from the one above it. */
    protected void comeBack(Activity a) {
        // The same order of callbacks Android runs on returning to a stopped screen. idle then
        // runs what they posted.
        controllers.get(a).pause().stop().restart().start().resume();
        idle();
    }

    /** The screen `from` starts (waiting for the server's answer if need be), opened with its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = waitNext(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static Intent waitNext(Activity from) {
        Intent[] started = {null};
        // getNextStartedActivity consumes the intent, so the one it returns is kept rather than
        // asked for again.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static Intent nextIntent(Activity from) {
        // Runs posted work first, so starts done from it are recorded. Returns null if nothing was
        // started.
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The app from its launcher, past the privacy consent given before, skipping the ad. */
    protected MainActivity openMain() {
        // commit writes at once, so the consent is stored before StartActivity reads it.
        app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("AGREEMENT_PP", true).commit();
        StartActivity startScreen = start(StartActivity.class, null);
        // freshProcess set this to null, so it is set again only after this start screen has run.
        waitFor(() -> F.servicePhoneIcon != null);
        click(startScreen, R.id.captcha);
        MainActivity main = next(startScreen, MainActivity.class);
        idle();
        return main;
    }

    /** Hands `child`'s result to `parent`, which started it with `started`. */
    protected static void returnResult(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** What the server answers the logged-in user for this path (a check of its state). */
    protected String get(String path) throws Exception {
        // Absolute URLs are used as they are; anything else is appended to server.url() unchanged.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : server.url() + path).openConnection();
        c.setRequestProperty("AuthToken", F.authToken);
        // getInputStream throws on an error status, so an error answer fails the test rather than
        // returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /** Picks the item showing this text in the list dialog shown last. */
    protected static void pick(String item) {
        // Fails with ClassCastException if the last dialog is not an android.app.AlertDialog.
        android.app.AlertDialog d = (android.app.AlertDialog) dialog();
        for (int i = 0; i < d.getListView().getCount(); i++) {
            // Items are compared by their String.valueOf text, so an item must render exactly as
            // shown.
            if (item.equals(String.valueOf(d.getListView().getAdapter().getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Clicks the view under root that shows this text (a menu item, a list row). */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
        idle();
    }

    /** A list's row at this adapter position (headers not counted), as its adapter draws it. */
    protected static View row(ListView list, int position) {
        // A null convertView gives a freshly drawn row, so this works for positions not laid out
        // on screen.
        return adapter(list).getView(position, null, list);
    }

    /** The text of an ItemListActivity row, as its adapter draws it. */
    protected static String rowText(Activity itemList, int position) {
        ListView list = itemList.findViewById(R.id.item_list_listview);
        return ((TextView) row(list, position).findViewById(R.id.item_list_row_text)).getText().toString();
    }

    protected static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // A list with header views wraps its adapter. The wrapped one counts positions without
        // headers.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static View find(View root, String text) {
        // Depth-first: the first exact full-text match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
