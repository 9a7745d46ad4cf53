/*
 * Covers the friend request flow between two seed users. One user opens the other's zone from a
 * search result and sends a request; the second user then agrees in the new-friends list. The
 * helpers open a search result straight from intent extras and wait until the zone has loaded the
 * user's name from the server. Both tests switch users through F.logout and loginAs, so each
 * screen's requests carry the token of whoever is logged in when it starts.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.FriendSearchActivity;
import com.talsatix.dfssclub.activity.NewFriendsActivity;
import com.talsatix.dfssclub.activity.OthersZoneActivity;
import com.talsatix.dfssclub.activity.ZoneClubsActivity;
import com.talsatix.dfssclub.activity.ZoneProfileActivity;
import com.talsatix.dfssclub.activity.ZoneTopicsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** FriendSearchActivity, OthersZoneActivity and NewFriendsActivity: a friend request made and agreed. */
public class FriendsTest extends ScreenTest {

    /**
     * The search screen shows the single result described by these extras, so no search request is
     * needed.
     */
    private FriendSearchActivity search(long userId, String name) {
        Intent intent = new Intent(app(), FriendSearchActivity.class)
                .putExtra("USERID", userId).putExtra("NAME", name).putExtra("REGION", "上海");
        return start(FriendSearchActivity.class, intent);
    }

    private OthersZoneActivity zoneOf(long userId, String name) {
        FriendSearchActivity search = search(userId, name);
        assertEquals(name, text(search, R.id.item_friend_name));
        assertEquals("上海", text(search, R.id.item_friend_province));
        click(search, R.id.friend_search_result);
        OthersZoneActivity zone = next(search, OthersZoneActivity.class);
        // The zone is ready only once the server's profile answer has set the user name.
        waitFor(() -> name.equals(text(zone, R.id.tv_user_name)));
        return zone;
    }

    @Test
    public void aRequestSentFromTheZoneIsAgreedInNewFriends() throws Exception {
        // User 2 sends the request to user 1.
        loginAs("13800000002", "abcdef");
        OthersZoneActivity zone = zoneOf(1, "张三");
        assertEquals("1", text(zone, R.id.zone_tv_total_clubs_cnt));
        // User 1's topic count is hidden, while the club count shows 1.
        assertEquals(View.INVISIBLE, zone.findViewById(R.id.zone_tv_total_topics_cnt).getVisibility());
        assertEquals("加为好友", text(zone, R.id.zone_btn_add_friend));
        click(zone, R.id.zone_btn_add_friend);
        waitFor(() -> "好友请求已发送".equals(toast()));
        click(zone, R.id.zone_rl_clubs);
        Intent clubs = nextIntent(zone);
        assertEquals(ZoneClubsActivity.class.getName(), clubs.getComponent().getClassName());
        // The clubs intent carries the zone owner's id and gender, both 1 for this user.
        assertEquals(1, clubs.getLongExtra("user_id", 0));
        assertEquals(1, clubs.getIntExtra("gender", 0));

        // The session changes here, so NewFriendsActivity loads user 1's pending requests.
        F.logout();
        loginAs("13800000001", "123456");
        NewFriendsActivity requests = start(NewFriendsActivity.class, null);
        ListView list = requests.findViewById(R.id.new_friends_listview);
        waitFor(() -> adapter(list).getCount() == 1);
        View row = row(list, 0);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString());
        row.findViewById(R.id.btn_friend_agree).performClick();
        // Agreeing removes the request, which leaves the list empty.
        waitFor(() -> adapter(list).getCount() == 0);

        // User 1 now views user 2, who has become a friend.
        OthersZoneActivity back = zoneOf(2, "李四");
        click(back, R.id.zone_rl_topics);
        ZoneTopicsActivity topics = next(back, ZoneTopicsActivity.class);
        waitFor(() -> ((ListView) topics.findViewById(R.id.item_list_listview)).getCount() == 1);
        // The date is formatted here from the topic's timestamp, so the expected row follows the
        // default time zone of the run, as the screen's own formatting does.
        assertEquals("明天考科目二，有什么经验吗？  江苏  苏州  " + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(1714521600000L)),
                rowText(topics, 0));
        click(back, R.id.zone_rl_profile);
        ZoneProfileActivity profile = next(back, ZoneProfileActivity.class);
        waitFor(() -> ((ListView) profile.findViewById(R.id.item_list_listview)).getCount() == 1);
        assertEquals("李四  江苏  苏州", rowText(profile, 0));
        // Because the two users are now friends, the button offers deletion instead.
        assertEquals("删除好友", text(back, R.id.zone_btn_add_friend));
        click(back, R.id.zone_btn_add_friend);
        // Deleting the friend turns the button back to the add label once the server answers.
        waitFor(() -> "加为好友".equals(text(back, R.id.zone_btn_add_friend)));
        click(back, R.id.zone_btn_back);
        assertTrue(back.isFinishing());
    }

    /**
     * A user's own search result neither opens a zone nor stays clickable. The zone's back button
     * also works before the profile arrives.
     */
    @Test
    public void ownResultOpensNothingAndBackWorksBeforeTheZoneLoads() throws Exception {
        loginAs("13800000001", "123456");
        FriendSearchActivity self = search(1, "张三");
        click(self, R.id.friend_search_result);
        assertNull(nextIntent(self));
        assertFalse(self.findViewById(R.id.friend_search_result).isClickable());

        // No wait comes before the click, so the back button is pressed while the profile request
        // is still pending.
        OthersZoneActivity zone = start(OthersZoneActivity.class, new Intent().putExtra("user_id", 2L));
        zone.findViewById(R.id.zone_btn_back).performClick();
        assertTrue(zone.isFinishing());
    }
}
