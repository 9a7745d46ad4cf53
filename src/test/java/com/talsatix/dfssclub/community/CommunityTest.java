package com.talsatix.dfssclub.community;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.StartActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the community tests: the app started as a user does, the server asked as the app asks it. */
abstract class CommunityTest extends AppTest {

    /** Opens the app from its launcher screen (privacy consent, start-up settings) to MainActivity. */
    protected MainActivity openMain() {
        // setup() runs create, start and resume, so the privacy dialog is already showing when the
        // next line looks for it.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Takes the latest dialog to be the privacy consent; with no dialog shown, getLatestDialog
        // gives null and this line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_btn_yes).performClick();
        // the launch screen's countdown runs on the main looper's clock
        waitFor(() -> shadowOf(start.get()).peekNextStartedActivity() != null || idleFor(500));
        // Unlike the peek in the wait, this takes the intent off the queue, so it is read only
        // once.
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // Built from that intent so MainActivity gets whatever extras StartActivity put on it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Moves the main looper's clock on and runs what falls due; it returns false so that the
     * wait's condition holds only once an activity has started. Each poll moves the clock 500 ms.
     */
    private static boolean idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return false;
    }

    /** The topics of a club as the server lists them, newest first. */
    protected JsonArray topics(int club) throws Exception {
        // An empty takenId with takeCount=10 asks for the first page, at most ten topics.
        return api("GET", "api/v2/sns/GetTopics?snsClubId=" + club + "&takenId=&takeCount=10", null)
                .getAsJsonObject("data").getAsJsonArray("topics");
    }

    /** A call to the server with the app's headers (and the session's token); the answer's envelope. */
    protected JsonObject api(String method, String path, String json) throws Exception {
        // The path is appended as it is, so callers give it without a leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        // The headers are read again on every call, so a call after loginAs carries what the app's
        // header map holds by then.
        for (Map.Entry<String, String> h : F.getVolleyHttpHeader().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        // A null body leaves output off; GET calls pass null.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For an error status getInputStream throws, so a failed call fails the test instead of
        // returning an envelope.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The row of the list (its own adapter, headers left out) that shows the text, built as the list builds it; or null. */
    protected static View row(ListView list, String text) {
        // Positions of a HeaderViewListAdapter count the headers; unwrapping makes index 0 the
        // first data row.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView inflates every row fresh, so rows off screen are found too.
            View row = adapter.getView(i, null, list);
            if (text(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The view (with its parents up to root visible) whose text is exactly the given one, or null. */
    protected static TextView text(View root, String text) {
        // INVISIBLE and GONE both stop the search, with everything below them.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match of the characters, not a substring; the first match in depth-first child
        // order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
