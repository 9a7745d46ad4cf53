/*
 * Covers the room's two sockets, the board socket ("wb") and the chat socket. The frames each one
 * receives are matched through received(). The tests check the Auth then Current handshake,
 * heartbeats on both sockets, and the chat-ban notices with the comment box they lock. They also
 * check pause, resume, switch and finish, which change the slide image, the status text and the
 * stream. Slide images are told apart by their top-left pixel.
 */
package com.talsatix.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.liveclass.activity.LiveRoomActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.time.Duration;

import org.junit.Test;

/** The socket rules the live room rests on, against the server stand-in's two sockets. */
public class RoomSocketTest extends LiveTest {

    @Test
    public void authIsFollowedByCurrentAndHeartbeats() {
        // The ban is pushed while no one is connected, so the notice and the locked box below must
        // come from what the room gets on entering.
        server.teacher("SpeakBanned", "{\"lessonId\":1102,\"isBanned\":true}"); // before anyone is in the room
        LiveRoomActivity room = enterRoom().get(); // waits for the board's Current, asked for after its Auth
        assertTrue(received("wb", "Auth"));
        RecyclerView chat = room.findViewById(R.id.live_room_rv_chat);
        // The first chat row is the system notice for the ban now in force.
        assertEquals("[notify]系统消息：老师开启了全员禁言", text(row(chat, 0), R.id.item_speak_tv_msg));
        assertFalse(room.findViewById(R.id.live_room_et_comment).isEnabled());

        // Cleared so that only frames arriving from here on can count as heartbeats.
        FRAMES.clear();
        // Advances the main looper by 30 seconds of scheduled time, the heartbeat interval from
        // the seed data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the seed's liveHeartbeatSeconds
        waitFor(() -> received("wb", "Heartbeat") && received("chat", "Heartbeat"));
        // Heartbeats leave the viewer count at one.
        assertEquals(" 1", text(room, R.id.tv_look_count));

        // This time no lessonId is given, and the room still applies the lifted ban.
        server.teacher("SpeakBanned", "{\"isBanned\":false}");
        waitFor(() -> received("chat", "SpeakBanned"));
        // The lift notice is row 1, below the earlier ban notice.
        assertEquals("[notify]系统消息：老师关闭了全员禁言", text(row(chat, 1), R.id.item_speak_tv_msg));
        assertTrue(room.findViewById(R.id.live_room_et_comment).isEnabled());
    }

    @Test
    public void pauseResumeAndSwitchChangeTheRoom() {
        LiveRoomActivity room = enterRoom().get();
        ImageView board = room.findViewById(R.id.live_room_img_switch);
        TXCloudVideoView video = room.findViewById(R.id.live_room_video_view);
        server.teacher("TeacherStart", null);
        server.teacher("Switch", "{\"imgId\":7,\"imgUrl\":\"" + server.url() + "img/slide7.png\",\"mediaType\":0}");
        // A nonzero pixel means a bitmap has been loaded into the board view.
        waitFor(() -> received("wb", "Switch") && pixel(board) != 0);
        // Keeps the slide's corner pixel to recognise the same slide after resume.
        int slide = pixel(board);

        server.teacher("Pause", null);
        // During the pause, the board shows another nonzero image and the stream stops.
        waitFor(() -> received("wb", "Pause") && pixel(board) != slide && pixel(board) != 0); // the break's ad takes the slide's place
        assertEquals("课间休息中", text(room, R.id.live_room_tv_live_channel_status));
        assertNull(video.getPlayingUrl());

        server.teacher("Resume", null);
        // Resume brings the very same slide back, matched by its corner pixel, and restarts the
        // stream.
        waitFor(() -> received("wb", "Resume") && pixel(board) == slide);
        assertEquals("直播进行中", text(room, R.id.live_room_tv_live_channel_status));
        assertEquals("rtmp://127.0.0.1/live/1102", video.getPlayingUrl());

        server.teacher("TeacherFinish", null);
        waitFor(() -> received("wb", "TeacherFinish"));
        assertEquals("课程已结束", text(room, R.id.live_room_tv_live_channel_status));
        assertNull(video.getPlayingUrl());
    }

    /** The top-left pixel of the image Glide put into the view, 0 for none. */
    private static int pixel(ImageView v) {
        // Any drawable other than a BitmapDrawable, or none at all, counts as 0.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }
}
