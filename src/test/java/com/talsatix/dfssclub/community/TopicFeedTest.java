/*
 * Covers the community tab of MainActivity. openFeed logs in, opens the main screen, switches to
 * the community tab and waits for two labels, one from the teaching-video block and one topic row.
 * text finds a view by its label and row finds the list row holding a label. The first test
 * toggles a praise off and on, runs the reply box through its empty and emoji refusals to a sent
 * reply, then opens a video from a topic image and the more-videos link. The second adds a topic
 * through the API and deletes it from the feed.
 */
package com.talsatix.dfssclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AfterHomePageActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TopicFragment: the community tab of the main screen. */
public class TopicFeedTest extends CommunityTest {

    private MainActivity openFeed() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        main.findViewById(R.id.main_tab_community).performClick();
        // Both parts the tests tap must be rendered before returning, so the poll needs both
        // labels at once.
        waitFor(() -> text(main.findViewById(R.id.topic_listview), "科目三：灯光模拟") != null
                && row(main.findViewById(R.id.topic_listview), "明天考科目二，有什么经验吗？") != null);
        return main;
    }

    @Test
    public void feedShowsTopicsAndItsActionsReachTheServer() throws Exception {
        MainActivity main = openFeed();
        ListView feed = main.findViewById(R.id.topic_listview);
        // the seed topic of 李四, praised by the logged-in student, with one reply; not his own, so no delete
        View topic = row(feed, "明天考科目二，有什么经验吗？");
        assertNotNull(text(topic, "李四"));
        assertNull(text(topic, "删除"));
        // The logged-in student has already praised this topic, so tapping removes the praise and
        // the count drops from 1 to 0.
        text(topic, "已赞 1").performClick();
        // The row is looked up afresh on each poll because the list rebuilds its rows after the
        // server replies.
        waitFor(() -> text(row(feed, "明天考科目二，有什么经验吗？"), "赞 0") != null);
        text(row(feed, "明天考科目二，有什么经验吗？"), "赞 0").performClick();
        waitFor(() -> text(row(feed, "明天考科目二，有什么经验吗？"), "已赞 1") != null);

        text(topic, "评论 1").performClick();
        EditText input = main.findViewById(R.id.reply_main_layout_et_input);
        // Opening the reply box from a topic puts its author's name into the input hint.
        assertEquals("回复李四:", input.getHint().toString());
        main.findViewById(R.id.reply_main_layout_btn_send).performClick();
        // Empty input is refused before anything is sent.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        input.setText("😀😀😀😀😀😀😀😀😀");
        main.findViewById(R.id.reply_main_layout_btn_send).performClick();
        assertEquals("表情最多不能超过8个", ShadowToast.getTextOfLatestToast());
        input.setText("谢谢分享");
        main.findViewById(R.id.reply_main_layout_btn_send).performClick();
        // The reply count rising from 1 to 2 shows the reply reached the server and the feed
        // reloaded.
        waitFor(() -> text(row(feed, "明天考科目二，有什么经验吗？"), "评论 2") != null);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // A sent reply hides the reply box.
        assertEquals(View.GONE, main.findViewById(R.id.reply_container).getVisibility());

        // findViewById returns the first matching tile in the list; its intent carries vodVideoId
        // "301".
        feed.findViewById(R.id.layout_image1).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("301", video.getStringExtra("vodVideoId"));

        feed.findViewById(R.id.layout_more_video).performClick();
        // This start comes after an asynchronous step, so it is polled with peek, which leaves the
        // intent queued, then taken.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(AfterHomePageActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("jiao_xue_shi_pin", more.getStringExtra("parentCategoryId"));
    }

    @Test
    public void ownTopicCanBeDeleted() throws Exception {
        loginAs("13800000001", "123456");
        // The topic is added in club 1 as the logged-in user before the feed opens, so it loads as
        // his own and shows a delete action.
        api("POST", "api/v2/sns/AddTopic", "{\"snsClubId\":1,\"content\":\"周末一起练车\"}");
        MainActivity main = openFeed();
        ListView feed = main.findViewById(R.id.topic_listview);
        text(row(feed, "周末一起练车"), "删除").performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该话题").performClick();
        waitFor(() -> row(feed, "周末一起练车") == null);
        // Club 1 is back to a single topic once the new one is deleted.
        assertEquals(1, topics(1).size());
    }
}
