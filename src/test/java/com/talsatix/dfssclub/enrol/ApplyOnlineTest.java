/*
 * Checks that the online application page loads the mock server's h5/apply.html into the WebView
 * inside R.id.new_webview, both as an activity and as a fragment, and loads it again when asked.
 * The activity test also drives the page's WebViewClient: a PDF link is passed to
 * WebViewUploadPdfActivity in stepUrl, and a tel: link starts an ACTION_VIEW intent.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.ApplyWebViewActivity;
import com.talsatix.dfssclub.fragment.ApplyOnlineFragment;
import com.talsatix.dfssclub.model.RefreshApplyOnline;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The online application page (article type 51): ApplyWebViewActivity and ApplyOnlineFragment. */
public class ApplyOnlineTest extends EnrolTest {

    /**
     * The WebView is child 0 of the new_webview container, not the container itself. Both tests
     * find it through this helper.
     */
    static WebView web(android.view.View root) {
        return (WebView) ((ViewGroup) root.findViewById(R.id.new_webview)).getChildAt(0);
    }

    @Test
    public void activityLoadsTheSchoolsApplicationPageAndHandsOnContracts() {
        ApplyWebViewActivity a = Robolectric.buildActivity(ApplyWebViewActivity.class).setup().get();
        WebView page = web(a.getWindow().getDecorView());
        waitFor(() -> (server.url() + "h5/apply.html").equals(shadowOf(page).getLastLoadedUrl()));

        // Blanking the page first gives the next wait something to detect. Otherwise the earlier
        // load of apply.html would pass the check before the button reloads anything.
        page.loadUrl("about:blank");
        click(a, R.id.tv_new_apply);
        waitFor(() -> (server.url() + "h5/apply.html").equals(shadowOf(page).getLastLoadedUrl()));

        // Calls the client as the WebView would for a link. True means the app handled the link
        // itself, so the WebView does not load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "doc/contract-c1.pdf"));
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals("WebViewUploadPdfActivity", pdf.getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals(server.url() + "doc/contract-c1.pdf", pdf.getStringExtra("stepUrl"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:021-50000001");
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // Back only shows a toast here and leaves the activity running.
        click(a, R.id.back_to);
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void fragmentLoadsThePageAndReloadsOnTheRefreshEvent() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        ApplyOnlineFragment f = new ApplyOnlineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        WebView page = web(f.getView());
        waitFor(() -> (server.url() + "h5/apply.html").equals(shadowOf(page).getLastLoadedUrl()));

        // This is the same reset as in the activity test, so only the RefreshApplyOnline event
        // posted on the default EventBus can bring apply.html back.
        page.loadUrl("about:blank");
        EventBus.getDefault().post(new RefreshApplyOnline());
        waitFor(() -> (server.url() + "h5/apply.html").equals(shadowOf(page).getLastLoadedUrl()));
        controller.destroy();
    }
}
