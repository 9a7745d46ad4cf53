/*
 * Exercises PublishTopicVideoActivity, started directly by its own intent. open logs in, copies
 * the upload address and the size and duration limits from the server's device environment into F,
 * grants camera and storage permissions, registers free space for the data directory and waits for
 * the default club. record writes a file of the chosen length, registers its duration and a frame
 * with the metadata shadow, returns it as the recorder's result and waits for the cover upload
 * that follows. The tests check the order of refusals, a published video with its cover, and
 * separate refusals on size and on duration.
 */
package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mabeijianxi.smallvideorecord2.MediaRecorderForResultActivity;
import com.talsatix.dfssclub.F;
import com.zhy.http.okhttp.OkHttpUtils;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.PublishTopicVideoActivity;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** PublishTopicVideoActivity: a video topic (nothing in the app opens it: started by its own intent). */
public class PublishTopicVideoTest extends CommunityTest {

    private PublishTopicVideoActivity open() throws Exception {
        loginAs("13800000001", "123456");
        // the upload address and limits StartActivity keeps from the server's environment
        JsonObject env = api("GET", "api/v1/DeviceEnvironment/Get", null).getAsJsonObject("data");
        F.AddVideoUrl = env.get("neutvApiAddress").getAsString();
        // The limit test compares these with byte counts and seconds: size against file length,
        // duration against the recorded seconds.
        F.maxUploadSize = env.getAsJsonObject("vodVideoSetting").get("maxUploadSize").getAsInt();
        F.maxUploadDuration = env.getAsJsonObject("vodVideoSetting").get("maxUploadDuration").getAsInt();
        F.initData = null; // as on a fresh start: the club list is not loaded yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers 1<<20 blocks in total with 1<<19 free and available, so any free-space check
        // sees half the data volume free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        PublishTopicVideoActivity a = Robolectric.buildActivity(PublishTopicVideoActivity.class).setup().get();
        // The club name appearing shows the screen has loaded the club list it had to fetch after
        // initData was cleared.
        waitFor(() -> "学车交流".contentEquals(((TextView) a.findViewById(R.id.publish_topic_tv_club_name)).getText()));
        return a;
    }

    /** Records a video as the recorder would hand it back: a file of the given size and length. */
    private void record(PublishTopicVideoActivity a, long bytes, int seconds) throws Exception {
        File video = new File(a.getCacheDir(), "clip-" + bytes + ".mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // setLength makes the file exactly this many bytes without writing content; only its
            // size matters to the limit check.
            f.setLength(bytes);
        }
        // Duration metadata is a millisecond string: 20 seconds gives "20000".
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        // Registers a frame for this path so the screen's cover extraction gets a bitmap.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.publish_topic_btn_select_video).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄").performClick();
        Intent recorder = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaRecorderForResultActivity.class.getName(), recorder.getComponent().getClassName());
        // The recorder's result carries the file path under "video_uri".
        shadowOf(a).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("video_uri", video.getAbsolutePath()));
        // The video area becomes visible as soon as a result is accepted.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_video).getVisibility());
        // the first frame goes up as the cover at once
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedVideoIsPublishedWithItsCover() throws Exception {
        PublishTopicVideoActivity a = open();
        // Content is checked before the video: the first refusal is for empty text, the second for
        // a missing video.
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        assertEquals("亲，说点什么吧~", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.publish_topic_et_input)).setText("我的侧方停车");
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        assertEquals("亲，请上传视频~", ShadowToast.getTextOfLatestToast());

        record(a, 4096, 20);
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject topic = topics(1).get(0).getAsJsonObject();
        assertEquals("我的侧方停车", topic.get("content").getAsString());
        // The published video URL keeps the recorded file's name, here clip-4096.mp4.
        assertTrue(topic.get("videoUrl").getAsString().endsWith("clip-4096.mp4"));
        assertTrue(topic.get("videoCoverImg").getAsString().startsWith(server.url() + "files/"));
    }

    @Test
    public void aVideoOverEitherLimitIsRefusedAndPublishStaysOpen() throws Exception {
        PublishTopicVideoActivity a = open();
        ((EditText) a.findViewById(R.id.publish_topic_et_input)).setText("太长的视频");
        // maxUploadSize is an int; adding 1L makes the sum a long, so it cannot overflow even at
        // Integer.MAX_VALUE.
        record(a, F.maxUploadSize + 1L, 20);
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        assertEquals("您选择的视频太大或者时间太长", ShadowToast.getTextOfLatestToast());
        // Records again, replacing the oversized clip with one under the size limit but one second
        // over the duration limit.
        record(a, 4096, F.maxUploadDuration + 1);
        a.findViewById(R.id.publish_topic_btn_publish).performClick();
        assertEquals("您选择的视频太大或者时间太长", ShadowToast.getTextOfLatestToast());
        // only the seed's topic: nothing was sent
        assertEquals(1, topics(1).size());
    }
}
