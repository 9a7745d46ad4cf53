package com.talsatix.dfssclub.enrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the enrolment tests: school 1, logged out, and a few UI shortcuts. */
abstract class EnrolTest extends AppTest {

    /**
     * F's fields are static, so every test resets them to school 1 and logged out rather than
     * depending on the test before it.
     */
    @Before
    public void freshApp() {
        F.drivingSchoolId = 1;
        F.logout();
    }

    /** Logs in as the seed user not yet bound to a school (13800000002). */
    void loginNewcomer() throws Exception {
        loginAs("13800000002", "abcdef");
    }

    /** Runs what the main looper holds (posted messages, broadcasts, dialog callbacks). */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click, so whatever the click posted to the main looper has run before the
     * caller checks.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the parent starts (waiting for it), built (created, started, resumed) from its intent. */
    static <T extends Activity> T next(Activity parent, Class<T> kind) {
        return nextController(parent, kind).get();
    }

    /** The same, answering the controller that drives the new activity's lifecycle. */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> nextController(Activity parent, Class<T> kind) {
        // A one-element array lets the lambda keep the intent it takes. getNextStartedActivity
        // removes that intent, so a second call would not see it again.
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(parent).getNextStartedActivity()) != null);
        // A different screen fails the test and shows the intent, instead of building the wrong
        // class.
        if (!kind.getName().equals(got[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + kind.getSimpleName() + ", got " + got[0]);
        }
        return Robolectric.buildActivity(kind, got[0]).setup();
    }

    /** The screen the app started last for a result; every start so far counts as seen. */
    static Intent forResult(Activity a) {
        Intent newest = null;
        // Drains every start made for a result and keeps the first one taken with a request code
        // of 0 or more. A negative code counts as a plain start.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode >= 0 && newest == null) {
                newest = r.intent;
            }
        }
        // Plain starts are drained as well, so later checks see only new starts.
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
        return newest;
    }

    /** The class of the activity the parent just started. */
    static String started(Activity parent) {
        Intent intent = shadowOf(parent).getNextStartedActivity();
        // Returns null when nothing was started; otherwise the package is stripped off the class
        // name.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Picks an entry of the list dialog shown last (ChoiceBoxView, AlertView-free pickers). */
    static void pick(int index) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(index);
        idle();
    }

    /** The dialog shown last (the app's own dialogs and action sheets). */
    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of the action sheet (AlertView) shown last; its title and message come first. */
    static void sheet(int position) {
        ((android.view.ViewGroup) dialog().findViewById(com.talsatix.dfssclub.R.id.common_alert_items)).getChildAt(position + 2).performClick();
        idle();
    }

    /** GETs one of the server's calls as the logged-in app would and answers its envelope. */
    JsonObject api(String pathAndQuery) throws Exception {
        return call("GET", pathAndQuery, null);
    }

    /** POSTs JSON to one of the server's calls as the logged-in app would and answers its envelope. */
    JsonObject post(String path, JsonObject body) throws Exception {
        return call("POST", path, body);
    }

    /** The caller's enrolment orders, newest first. */
    com.google.gson.JsonArray orders() throws Exception {
        return api("api/v1/Enrollment/EnrollmentOrders").getAsJsonObject("data").getAsJsonArray("enrollmentHistorys");
    }

    /** An unpaid enrolment order of the logged-in user for the course, made as the sign-up forms make it. */
    String enrol(long school, String trainPriceId, int template) throws Exception {
        // This fixed applicant data is what the order screens assert, e.g. 赵一, 13312345678 and
        // 周老师.
        JsonObject p = new JsonObject();
        p.addProperty("drivingSchoolId", school);
        p.addProperty("trainPriceID", trainPriceId);
        p.addProperty("enrollmentTemplate", template);
        p.addProperty("name", "赵一");
        p.addProperty("phoneNum", "13312345678");
        p.addProperty("cerNumber", "110101199901011232");
        p.addProperty("cerTypeName", "居民身份证");
        p.addProperty("cerAddress", "北京市东城区示例路1号");
        p.addProperty("nativeNamedt", "本市户籍");
        p.addProperty("busLineName", "1号线 世纪大道-训练场");
        p.addProperty("referrerName", "周老师");
        p.addProperty("referrerMobile", "13600000006");
        p.addProperty("ApplicationType", "增驾");
        p.addProperty("admissionDepartmentName", "浦东报名点");
        return post("api/v1/Enrollment/CreateOrder", p).getAsJsonObject("data").get("orderId").getAsString();
    }

    /**
     * Calls the stub server directly with F's request headers, so the request acts as the
     * logged-in user without going through any screen.
     */
    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        for (Map.Entry<String, String> h : F.getVolleyHttpHeader().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        // Only POSTs carry a body. setDoOutput is set before getOutputStream is opened.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so a refused call fails the test instead
        // of returning an envelope.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
