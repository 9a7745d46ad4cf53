/*
 * Tests the JavaScript bridge of NeuWebViewActivity by making the calls dsbridge.js would make on
 * the object registered as _dsbridge. Each test opens the subject-one question bank from the
 * intent PrepareExamFaguiActivity starts. Storage set on one page can be read back on another,
 * synchronously or through an async call whose answer is run as script on the main looper. Calls
 * without their fields answer code -1 and store nothing. Back is handed to the page as a script
 * event rather than closing the screen, while the page's share and exit calls are carried out.
 */
package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

/**
 * NeuWebViewActivity's JavaScript bridge as a question-bank page uses it: the page's dsbridge.js
 * calls window._dsbridge.call("namespace.method", {data, _dscbstub}); "neu" is JsNeuApi.
 */
public class JsNeuApiTest extends CommunityTest {

    /** The subject-one question bank, opened from the online lessons screen (local page, Back handed to the page). */
    private Intent questionBank() throws Exception {
        // Logged in, since the lesson screen asks the server before starting the page.
        loginAs("13800000001", "123456");
        PrepareExamFaguiActivity exam = Robolectric.buildActivity(PrepareExamFaguiActivity.class).setup().get();
        exam.findViewById(R.id.prepare_exam_ll_subject_1).performClick();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent page = shadowOf(exam).getNextStartedActivity();
        // The question bank is a local page, so its stepUrl points into the app's assets.
        assertEquals("file:///android_asset/BeiKao/index.html#/treasury/submenu/1", page.getStringExtra("stepUrl"));
        return page;
    }

    private static JSONObject call(DWebView page, String method, String data, String callback) throws Exception {
        // Android's JSONObject.put drops the key when the value is null, so a null data leaves the
        // field out rather than sending JSON null.
        JSONObject args = new JSONObject().put("data", data == null ? null : new JSONObject(data));
        // Only async calls carry _dscbstub; it names the script function the answer is passed to.
        if (callback != null) {
            args.put("_dscbstub", callback);
        }
        // The bridge's answer comes back as a JSON string; code 0 is success and -1 is failure in
        // the tests below.
        return new JSONObject(page.call(method, args.toString()));
    }

    private static DWebView bridgeOf(NeuWebViewActivity a) {
        // The shadow WebView keeps the object registered under _dsbridge; calling it is what the
        // page's script does.
        return (DWebView) shadowOf(a.<WebView>findViewById(R.id.new_webview)).getJavascriptInterface("_dsbridge");
    }

    @Test
    public void pageStorageIsKeptAcrossPagesAndAnsweredToAsyncCalls() throws Exception {
        Intent bank = questionBank();
        NeuWebViewActivity a = Robolectric.buildActivity(NeuWebViewActivity.class, bank).setup().get();
        DWebView page = bridgeOf(a);
        // Storage set needs both key and value; the answer carries code 0 and a message.
        JSONObject saved = call(page, "neu.storageSet", "{\"key\":\"lastPaper\",\"value\":\"km1-3\"}", null);
        assertEquals(0, saved.getInt("code"));
        assertEquals("保存成功", saved.getJSONObject("data").getString("friendlyMessage"));

        // another page, later, reads it back through the async form
        NeuWebViewActivity b = Robolectric.buildActivity(NeuWebViewActivity.class, bank).setup().get();
        DWebView other = bridgeOf(b);
        // The async call answers code 0 at once; its result comes later as script.
        assertEquals(0, call(other, "neu.storageGetAsync", "{\"key\":\"lastPaper\"}", "_dscb7").getInt("code"));
        // The answer is evaluated only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(b.<WebView>findViewById(R.id.new_webview)).getLastEvaluatedJavascript();
        // The callback _dscb7 gets the stored value read through the second page, and the script
        // then deletes it from window.
        assertTrue(answer, answer.startsWith("_dscb7({") && answer.contains("\"value\":\"km1-3\"") && answer.endsWith("delete window._dscb7"));

        call(other, "neu.storageRemoveAsync", "{\"key\":\"lastPaper\"}", "_dscb8");
        // Removed through the second page, the key reads back empty on the first, so both pages
        // share one store.
        assertEquals("", call(page, "neu.storageGet", "{\"key\":\"lastPaper\"}", null)
                .getJSONObject("data").getJSONObject("data").getString("value"));
    }

    @Test
    public void callsWithoutTheirFieldsFailAndStoreNothing() throws Exception {
        NeuWebViewActivity a = Robolectric.buildActivity(NeuWebViewActivity.class, questionBank()).setup().get();
        DWebView page = bridgeOf(a);
        // storageSet without a value fails.
        assertEquals(-1, call(page, "neu.storageSet", "{\"key\":\"lastPaper\"}", null).getInt("code"));
        // storageGet without a key fails too.
        assertEquals(-1, call(page, "neu.storageGet", "{}", null).getInt("code"));
        // The failed set stored nothing: the key reads back as an empty value.
        assertEquals("", call(page, "neu.storageGet", "{\"key\":\"lastPaper\"}", null)
                .getJSONObject("data").getJSONObject("data").getString("value"));
    }

    @Test
    public void backIsHandedToThePageAndThePageCanShareAndClose() throws Exception {
        NeuWebViewActivity a = Robolectric.buildActivity(NeuWebViewActivity.class, questionBank()).setup().get();
        DWebView page = bridgeOf(a);
        // dsinit tells the bridge the page's script is ready; idle lets it finish its work.
        call(page, "_dsb.dsinit", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.back_to).performClick();
        // Back is sent to the page as a neujs.navBack event, and the screen stays open.
        assertTrue(shadowOf((WebView) page).getLastEvaluatedJavascript().contains("\"method\":\"neujs.navBack\""));
        assertFalse(a.isFinishing());

        // Share option 1 ends, with no share client installed, in the toast the wait checks for.
        call(page, "shareInfo", "{\"option\":1,\"title\":\"科目一题库\",\"text\":\"一起刷题\",\"url\":\"https://bank.example/1\"}", null);
        waitFor(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // exitWebView closes the screen.
        call(page, "exitWebView", null, null);
        assertTrue(a.isFinishing());
    }
}
