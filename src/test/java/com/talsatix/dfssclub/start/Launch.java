package com.talsatix.dfssclub.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talsatix.dfssclub.R;
import com.talsatix.liveclass.DCApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The start commands (see the README): the server stand-in on its own port 8866, the address the
 * app's resources name, then the program from its launcher entry in the manifest, as Android starts
 * it, printing what each screen shows as a user moves on. Its name is outside surefire's default
 * test patterns, so `mvn test` leaves it out; `mvn -B -q test -Dtest=Launch` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * A fresh stub server is started before each test and stopped after it, so no test sees
     * another test's server.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app: its Application (the manifest's), StartActivity, MainActivity, its home tab and the four others. */
    @Test
    public void dfssclub() {
        // The trailing dot keeps the prefix to this package's own classes; a package whose name
        // only begins the same way is not matched.
        Activity start = launch("com.talsatix.dfssclub.");
        show(start);
        // The consent dialog is the last one shown at start, and the countdown page below appears
        // only after 同意 is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_btn_yes), null);
        until(() -> start.findViewById(R.id.show_page).getVisibility() == View.VISIBLE);
        show(start);
        // This lets the splash countdown run out so StartActivity starts MainActivity; without it
        // next() fails with "opened nothing".
        idle(5000);
        Activity main = next(start);
        until(() -> Screens.texts(main).contains("科目一必看：交通标志"));
        show(main);
        // the launch notice (公告), then the first start's guide: "下一步" locates the user, and the home
        // page offers the nearest school
        tap(inDialog(R.id.confirm_alert_dialog_btn), "公告");
        showDialogs();
        System.out.println("> allow location (the system's permission prompt)");
        // The permissions are granted before "下一步", so the location request it makes finds them
        // already granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        tap(inDialog(R.id.brn_next), null);
        // The nearest-school offer is the dialog with a right button; it comes only after the
        // server answers, so this waits for it.
        until(() -> Screens.dialogs().stream().anyMatch(d -> d.findViewById(R.id.custom_alert_dialog_btn_right) != null));
        showDialogs();
        tap(inDialog(R.id.custom_alert_dialog_btn_right), null);
        idle(2000);
        show(main);
        for (int tab : new int[]{R.id.main_tab_video, R.id.main_tab_community, R.id.main_tab_dating_car,
                R.id.main_tab_treasure_box}) {
            // Each tab is given 2 s of looper time for its server requests to answer before its
            // page is printed.
            tap(main.findViewById(tab), null);
            idle(2000);
            show(main);
        }
    }

    /** The live-class program: DCApplication, its LoginActivity, its MainActivity, a course list. */
    @Test
    @Config(application = DCApplication.class)
    public void liveClass() {
        Activity login = launch("com.talsatix.liveclass.");
        show(login);
        ((EditText) login.findViewById(R.id.login_et_phone_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        tap(login.findViewById(R.id.login_btn_login), "13800000001 / 123456");
        // The login answer arrives asynchronously, so this waits until the login screen has
        // started its next activity.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = next(login);
        show(main);
        tap(main.findViewById(R.id.subject_btn_live_1), null);
        Activity courses = next(main);
        idle(2000);
        show(courses);
    }

    /** Starts the launcher activity of the manifest whose class is in the given package. */
    private static Activity launch(String pkg) {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("\n# " + app.getClass().getName());
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(main, 0)) {
            // The first launcher activity in the package wins; the others are ignored.
            if (r.activityInfo.name.startsWith(pkg)) {
                return start(new Intent(main).setClassName(app, r.activityInfo.name));
            }
        }
        throw new AssertionError("no launcher activity in " + pkg);
    }

    /** The activity the given one started, started in turn. */
    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the one
        // after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getLocalClassName() + " opened nothing", intent);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // The class is loaded by the name the intent carries, so the started activity must
            // have an explicit component.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start and resume to a visible window.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // One second of looper time lets the work the activity posted while starting run
            // before it is read.
            idle(1000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the given id in the open dialog that holds it. */
    private static View inDialog(int id) {
        // Only dialogs still showing are searched; if several hold the id, the first one wins.
        for (Dialog dialog : Screens.dialogs()) {
            if (dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no open dialog holds " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    private static void tap(View view, String what) {
        // Buttons are TextViews, so they print their label; other views print an empty label.
        CharSequence label = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : "";
        System.out.println("> tap " + label + (what == null ? "" : " (" + what + ")"));
        view.performClick();
    }

    private static void show(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        for (String text : Screens.texts(activity)) {
            System.out.println("  " + text.replace("\n", " "));
        }
        showDialogs();
    }

    private static void showDialogs() {
        for (Dialog dialog : Screens.dialogs()) {
            System.out.println("  (dialog) " + String.join(" | ", Screens.texts(dialog)).replace("\n", " "));
        }
    }

    /**
     * The main looper advances in 50 ms steps, and ms is rounded up to a whole step: idle(120)
     * advances 150 ms. A value of zero or less does nothing.
     */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets background threads, such as network answers, post
                // their results between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void until(Callable<Boolean> condition) {
        // The deadline is 10 s of wall-clock time, not looper time; each round also advances the
        // looper by 50 ms.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out");
                }
                idle(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
