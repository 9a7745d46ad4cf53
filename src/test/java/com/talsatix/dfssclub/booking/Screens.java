package com.talsatix.dfssclub.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.StartActivity;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.PrivacyProtocolDialog;


import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens screens as the user does and reads what they show; shared by the booking and exam tests. */
public abstract class Screens extends AppTest {

    /** Screens of one test must not hear the next test's events. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are shown
        // before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A screen that nothing in the app starts, by its own intent. */
    protected static <T extends Activity> T open(Class<T> type) {
        // The intent carries no extras.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The main screen as the launcher reaches it: the splash screen, its privacy consent, then "skip". */
    protected static MainActivity openMain() {
        StartActivity start = open(StartActivity.class);
        // The consent dialog shows only when consent is still due; dialog() returns null
        // otherwise.
        if (dialog(PrivacyProtocolDialog.class) != null) {
            dialog(PrivacyProtocolDialog.class).findViewById(R.id.privacy_protocol_btn_yes).performClick();
        }
        // R.id.captcha is pressed as "skip" only once F.servicePhoneIcon is set.
        waitFor(() -> F.servicePhoneIcon != null);
        click(root(start), R.id.captcha);
        return open(MainActivity.class, next(start, MainActivity.class));
    }

    /** Shows a fragment that no screen of the app hosts, in a bare activity. */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The screen the given one started last, checked to be of the expected type. */
    protected static Intent next(Activity from, Class<?> expected) {
        // This consumes the most recent started intent; a second call no longer sees it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent fails here with the expected name rather than with a
        // NullPointerException.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The screen the given one started last, left in place for next(). */
    protected static Intent shadowNext(Activity from) {
        // A peek that does not consume, so a later next() still finds the same intent.
        return shadowOf(from).peekNextStartedActivity();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test reads the screen.
        idle();
    }

    /** The text of the view with the id, or with id 0 of the first text inside root. */
    protected static String text(View root, int id) {
        // question() passes id 0 to read the first TextView inside the content container.
        return ((TextView) (id == 0 ? views(root, TextView.class).get(0) : root.findViewById(id))).getText().toString();
    }

    /** The views of the type inside root, depth first. */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        // Only a ViewGroup has children; any other view ends the recursion.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Row pos of a list or grid, as its adapter draws it. */
    protected static View row(View root, int listId, int pos) {
        AdapterView<?> list = root.findViewById(listId);
        Adapter adapter = list.getAdapter();
        // Header or footer views wrap the adapter; unwrapping makes pos count data rows only.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // This builds a fresh row from the adapter instead of taking the one on screen; its
        // listeners are the ones the adapter sets.
        return adapter.getView(pos, null, list);
    }

    protected static int rows(View root, int listId) {
        Adapter adapter = ((AdapterView<?>) root.findViewById(listId)).getAdapter();
        // The count leaves out headers and footers, just as row() does.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last shown dialog of the type that is still showing, or null. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        // Every shown dialog is scanned and the last match that is still showing wins; dismissed
        // ones are skipped.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** The question of the app's two-button dialog (CustomAlertDialog). */
    protected static String question() {
        return text(dialog(CustomAlertDialog.class).findViewById(R.id.custom_alert_dialog_content), 0);
    }

    /** Answers it with its right (OK) or left (cancel) button. */
    protected static void answer(boolean ok) {
        dialog(CustomAlertDialog.class).findViewById(ok ? R.id.custom_alert_dialog_btn_right : R.id.custom_alert_dialog_btn_left).performClick();
        idle();
    }

    /** The message of the app's hint (BaseActivity.showHintDialog, an AlertDialog). */
    protected static String hint() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses the hint's button. */
    protected static void answerHint() {
        // Throws if no AlertDialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A call to the server as the logged-in app makes it (for what a test stands in for: a web page, a player). */
    protected JsonObject call(String method, String pathAndQuery) throws Exception {
        // pathAndQuery is appended to server.url() exactly as given.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        // The AuthToken header carries F.authToken, as the logged-in app sends it.
        c.setRequestProperty("AuthToken", F.authToken);
        // getInputStream throws on an HTTP error status, so a refused call fails the test.
        try (InputStream in = c.getInputStream()) {
            // The body must be a JSON object; getAsJsonObject throws otherwise.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Sets the app's date picker (MyTimePickerView) to the day and presses OK. */
    protected static void pickDate(Calendar day) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Depth-first order yields the wheels as year, month, day.
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(day.get(Calendar.YEAR));
        // Calendar.MONTH starts at 0, while the wheel shows 1 to 12: January is 0, so the wheel is
        // set to 1.
        wheels.get(1).setValue(day.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static Calendar calendar(int offsetDays) {
        Calendar cal = Calendar.getInstance();
        // Adding days rolls over month and year; Jan 31 plus 1 gives Feb 1.
        cal.add(Calendar.DAY_OF_MONTH, offsetDays);
        return cal;
    }

    /** Today plus offset days, in the given format. */
    protected static String day(int offsetDays, String format) {
        // Locale.US keeps the digits ASCII whatever the default locale; "MM月dd日" gives e.g.
        // "03月05日".
        return new SimpleDateFormat(format, Locale.US).format(calendar(offsetDays).getTime());
    }

    protected static void idle() {
        // Runs only the tasks already due; delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward, so posts delayed up to millis also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
