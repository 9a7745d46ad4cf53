/*
 * Enters lesson 1102's live room and follows one session. The stream starts on the teacher's start
 * command. The full-screen button toggles the preview width. A chat line goes out and shows once
 * echoed back. Back asks to confirm and, on yes, finishes the room, and destroying it stops
 * playback.
 */
package com.talsatix.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.liveclass.activity.LiveRoomActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** LiveRoomActivity: the stream, the viewer count, the full-screen switch, chat lines and leaving. */
public class LiveRoomTest extends LiveTest {

    @Test
    public void playsTheLessonAndSendsChatLines() {
        ActivityController<LiveRoomActivity> c = enterRoom();
        LiveRoomActivity room = c.get();
        assertEquals("交通信号详解", text(room, R.id.live_room_tv_title));
        assertEquals("请稍等\n老师还未进教室", text(room, R.id.live_room_tv_live_channel_status));
        // The leading space is part of the displayed count; one viewer, the logged-in student.
        assertEquals(" 1", text(room, R.id.tv_look_count));
        TXCloudVideoView video = room.findViewById(R.id.live_room_video_view);
        // Nothing plays until the teacher starts, even though the sockets are already up.
        assertNull(video.getPlayingUrl());
        server.teacher("TeacherStart", null);
        waitFor(() -> received("wb", "TeacherStart"));
        assertEquals("直播进行中", text(room, R.id.live_room_tv_live_channel_status));
        // The stream URL ends in the lesson id, 1102.
        assertEquals("rtmp://127.0.0.1/live/1102", video.getPlayingUrl());

        View preview = room.findViewById(R.id.live_room_rl_preview_fs);
        int width = preview.getLayoutParams().width;
        room.findViewById(R.id.live_room_btn_full_screen).performClick();
        // The first tap widens the preview. The second must restore the exact original width, so
        // the earlier value is kept and compared.
        assertTrue(preview.getLayoutParams().width > width);
        room.findViewById(R.id.live_room_btn_full_screen).performClick();
        assertEquals(width, preview.getLayoutParams().width);

        room.findViewById(R.id.live_room_btn_send_msg).performClick();
        // An empty box sends nothing and only shows a toast.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        EditText box = room.findViewById(R.id.live_room_et_comment);
        box.setText("老师好");
        room.findViewById(R.id.live_room_btn_send_msg).performClick();
        // The box is cleared on send, before the server echoes the line.
        assertEquals("", box.getText().toString());
        waitFor(() -> received("chat", "Speak")); // the line shows once the server sends it back
        RecyclerView chat = room.findViewById(R.id.live_room_rv_chat);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals("张三：老师好", text(row(chat, 0), R.id.item_speak_tv_msg));

        room.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认退出直播吗？", shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work the dialog click posted to the main looper run before finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
        // Driving the lifecycle to destroy must also release the player. The @After hook skips a
        // room already destroyed.
        c.pause().stop().destroy();
        assertNull(video.getPlayingUrl());
    }
}
