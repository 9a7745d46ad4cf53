/*
 * Runs the app's utility helpers under Robolectric and checks their results against known values.
 * It covers coordinate conversion between two map systems, number and time formats, emoji
 * counting, speech-result parsing, HTML span renaming fed to a tag handler, cache expiry, QR
 * encoding and downloads. The cache and download checks poll with the inherited waitFor, and
 * downloads fetch from the inherited server's url().
 */
package com.talsatix.dfssclub.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.text.HtmlCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talsatix.dfssclub.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: map coordinates, display formats, text checks, cache, QR codes, downloads. */
public class UtilRulesTest extends AppTest {

    @Test
    public void baiduCoordinatesConvertToGaodeAndBack() {
        // The forward conversion must match to 1e-6. The round trip back is checked only to 1e-5,
        // so the two conversions need not be exact inverses.
        LngLat gcj = CoodinateCovertor.bd_decrypt(new LngLat(116.404, 39.915));
        assertEquals(116.39762729, gcj.getLongitude(), 1e-6);
        assertEquals(39.90865674, gcj.getLantitude(), 1e-6);
        LngLat bd = CoodinateCovertor.bd_encrypt(gcj);
        assertEquals(116.404, bd.getLongitude(), 1e-5);
        assertEquals(39.915, bd.getLantitude(), 1e-5);
    }

    @Test
    public void displayFormatsAndTextRules() {
        // Always two decimals: 3 becomes "3.00" and 12.345 must come out as "12.35".
        assertEquals("12.35", PriceUtils.m2(12.345));
        assertEquals("3.00", PriceUtils.m2(3));
        // Under an hour the format is mm:ss (75 s gives 01:15). From an hour on it is hh:mm:ss
        // (3725 s = 1 h 2 min 5 s gives 01:02:05).
        assertEquals("00:00", Utils.secToTime(0));
        assertEquals("01:15", Utils.secToTime(75));
        assertEquals("01:02:05", Utils.secToTime(3725));
        // what the publish screens count against their limit of 8
        assertEquals(0, EmojiUtil.emojiCount("plain 文字"));
        // Each emoji sequence counts once: the plain face, the thumb with its skin modifier, the
        // two-letter flag and the family joined by zero-width joiners make 4, and "a" adds
        // nothing.
        assertEquals(4, EmojiUtil.emojiCount("a😀👍🏽🇨🇳👨\u200D👩\u200D👧"));
        // Only the first candidate "w" of each "cw" list is kept, so "今天" and "天气" join and the
        // alternative "金田" is dropped.
        assertEquals("今天天气", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"今天\"},{\"w\":\"金田\"}]},{\"cw\":[{\"w\":\"天气\"}]}]}"));
        // the home headline: span styles survive Html through the renamed tag
        String html = HtmlTagUtil.replaceSpan("<p>go <SPAN style=\"color:#f00\">now</span></p>");
        // Both the upper-case opening tag and the lower-case closing tag become newspan, with the
        // style attribute left intact.
        assertEquals("<p>go <newspan style=\"color:#f00\">now</newspan></p>", html);
        Spanned text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT, null,
                new HtmlTagHandler(HtmlTagUtil.NEW_SPAN, RuntimeEnvironment.getApplication()));
        // The handler must turn color:#f00 into exactly one red span, covering just "now".
        ForegroundColorSpan[] red = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(Color.RED, red[0].getForegroundColor());
        assertEquals("now", text.subSequence(text.getSpanStart(red[0]), text.getSpanEnd(red[0])).toString());
    }

    @Test
    public void cacheEntriesExpireAfterTheirTime() {
        Context app = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(app);
        cache.put("banner", "kept");
        // The last argument gives the entry a lifetime. The test first reads it back, then polls
        // until it reads null.
        cache.put("short", "brief", 1);
        assertEquals("brief", cache.getAsObject("short"));
        waitFor(() -> cache.getAsObject("short") == null);
        assertEquals("kept", ACache.get(app).getAsObject("banner"));
        // Storing a null string leaves nothing readable under that key.
        cache.put("banner", (String) null);
        assertNull(cache.getAsObject("banner"));
    }

    @Test
    public void qrCodeImagesDecodeToTheirContent() throws Exception {
        // ZXing's own reader decodes the pixels to prove the image holds the text; empty content
        // must yield null instead.
        Bitmap code = EncodingUtils.createQRCode("BUS-2024-0001", 240, 240, null);
        int[] pixels = new int[240 * 240];
        code.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals("BUS-2024-0001", new QRCodeReader().decode(image).getText());
        assertNull(EncodingUtils.createQRCode("", 240, 240, null));
    }

    @Test
    public void downloadsReportTheFileOrOnlyTheirEnd() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        List<Object> events = new ArrayList<>();
        DownLoadStateListener listener = new DownLoadStateListener() {
            public void onStart() { events.add("start"); }
            public void onDowning(int totalSize, int curSize) { }
            public void onSuccessful(File file) { events.add(file); }
            public void onFinish() { events.add("finish"); }
        };
        DownLoader.downFile(server.url() + "doc/contract.pdf", dir.getPath(), "contract.pdf", listener);
        waitFor(() -> events.contains("finish"));
        // Index 0 holds "start", so the file from onSuccessful is at index 1.
        File file = (File) events.get(1);
        assertEquals("contract.pdf", file.getName());
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));

        events.clear();
        // A path the server lacks must report only start and finish, and leave no file in the
        // directory.
        DownLoader.downFile(server.url() + "files/none/x.pdf", dir.getPath(), "x.pdf", listener);
        waitFor(() -> events.contains("finish"));
        assertEquals(List.of("start", "finish"), events);
        assertFalse(new File(dir, "x.pdf").exists());
    }
}
