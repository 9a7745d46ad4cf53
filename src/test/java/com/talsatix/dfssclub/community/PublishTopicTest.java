/*
 * Exercises PublishTopicActivity, started directly by its own intent. open logs in, clears
 * F.initData so the screen must fetch the club list itself, sets the location globals and the
 * saved show-location preference, then waits for the default club name. The first test walks the
 * empty-content refusal, picking the second club, returning a real JPEG from the photo picker and
 * a double tap of publish, then reads the stored topic back. The second checks the emoji limit and
 * that a checked location box sends F.location. topics(n) reads back topics through the test
 * helper, and the first test reads them with the argument 2 after picking the second club.
 */
package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.PhotoSelectActivity;
import com.talsatix.dfssclub.activity.PublishTopicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PublishTopicActivity: a text and photo topic (nothing in the app opens it: started by its own intent). */
public class PublishTopicTest extends CommunityTest {

    private PublishTopicActivity open(boolean showLocation) throws Exception {
        loginAs("13800000001", "123456");
        // With initData null the club name can only appear after the screen's own request, so the
        // wait in open covers that load.
        F.initData = null; // as on a fresh start: the club list is not loaded yet
        // where the main screen's location fix left the user, and whether the last publish showed it
        F.lbsProvince = "上海";
        F.lbsCity = "上海";
        F.location = "上海市浦东新区示范路1号";
        // commit writes synchronously, so the value is stored before the activity reads it during
        // setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("dfssclub_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("is_publish_show_location", showLocation).commit();
        PublishTopicActivity a = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        // contentEquals compares the label's CharSequence directly; the default club name
        // appearing shows the club list has arrived.
        waitFor(() -> "学车交流".contentEquals(((TextView) a.findViewById(R.id.publish_topic_tv_club_name)).getText()));
        return a;
    }

    @Test
    public void photoTopicIsPublishedToThePickedClubWithoutTheHiddenLocation() throws Exception {
        PublishTopicActivity a = open(false);
        assertFalse(((CheckBox) a.findViewById(R.id.publish_topic_cb_show_location)).isChecked());
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        // Empty content is refused before any club or photo check.
        assertEquals("亲，说点什么吧~", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.publish_topic_btn_select_club).performClick();
        AlertDialog clubs = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the club at position 1, the second in the list.
        shadowOf(clubs.getListView()).performItemClick(1);
        assertEquals("驾考经验", ((TextView) a.findViewById(R.id.publish_topic_tv_club_name)).getText().toString());

        a.findViewById(R.id.publish_topic_btn_select_photo).performClick();
        // text finds the view carrying this label inside the chooser dialog; the gallery choice
        // starts PhotoSelectActivity for a result.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(a.getCacheDir(), "road.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64x48 JPEG is written so the path handed back holds a decodable image, not an
            // empty file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Replies as the picker does: code 100 plus a "path" string list holding the one photo.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", 100).putStringArrayListExtra("path", paths));

        ((EditText) a.findViewById(R.id.publish_topic_et_input)).setText("今天练了倒车入库");
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        // The second tap lands while the first publish is still in progress and only raises the
        // repeat-click toast; the success toast replaces it later.
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        assertEquals("请不要重复点击", ShadowToast.getTextOfLatestToast());
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject topic = topics(2).get(0).getAsJsonObject();
        assertEquals("今天练了倒车入库", topic.get("content").getAsString());
        assertEquals("驾考经验", topic.get("clubName").getAsString());
        // An unchecked location box is stored as an empty string, not as a missing field.
        assertEquals("", topic.get("location").getAsString());
        assertEquals(1, topic.getAsJsonArray("imgs").size());
        // The topic keeps the server's uploaded-file URL, not the local path, so the photo went up
        // before the topic.
        assertTrue(topic.getAsJsonArray("imgs").get(0).getAsString().startsWith(server.url() + "files/"));
    }

    @Test
    public void tooManyEmojiAreRefusedAndAShownLocationIsSent() throws Exception {
        PublishTopicActivity a = open(true);
        assertTrue(((CheckBox) a.findViewById(R.id.publish_topic_cb_show_location)).isChecked());
        EditText input = a.findViewById(R.id.publish_topic_et_input);
        // Nine emoji, one more than the limit the refusal toast names.
        input.setText("😀😀😀😀😀😀😀😀😀");
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        assertEquals("表情最多不能超过8个", ShadowToast.getTextOfLatestToast());
        input.setText("浦东训练场见");
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        waitFor(a::isFinishing);
        JsonObject topic = topics(1).get(0).getAsJsonObject();
        assertEquals("浦东训练场见", topic.get("content").getAsString());
        // With the box checked the full F.location string is sent.
        assertEquals("上海市浦东新区示范路1号", topic.get("location").getAsString());
    }
}
