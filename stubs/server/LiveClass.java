// Stand-in server: the live-class module's REST calls (Mobile/Login, Course/*) and its two WebSockets (whiteboard "/wb", chat "/chat"; frames "<Tag> " + JSON), each room's state in memory.
package server;

import static server.AppApi.arrayOf;
import static server.Store.b;
import static server.Store.copy;
import static server.Store.items;
import static server.Store.l;
import static server.Store.o;
import static server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class LiveClass {
    static final int TOKEN_INVALID = 102;

    /** One lesson's live room. */
    private static class Room {
        String state = "READY";
        long pausedAt;
        boolean banned;
        boolean teacherOnline;
        JsonObject img = o("imgId", 0, "imgUrl", "", "mediaType", 0);
    }

    /** What a socket has told: which socket it is, and after Auth its room and user. */
    private static class Conn {
        String kind;
        long roomId;
        JsonObject user;
    }

    private final Store st;
    private final long t0 = System.currentTimeMillis() / 60000 * 60000;
    private final Map<Long, Room> rooms = new HashMap<>();
    private WebSocketServer ws;
    private volatile Exception startError;
    /** The HTTP server's address, for the seed's "{base}" in socket frames. */
    String base = "";

    LiveClass(Store st) {
        this.st = st;
    }

    // ------------------------------------------------------------------ REST

    JsonElement handle(String key, Call c) throws Call.Fail {
        switch (key) {
            case "mobile/login": {
                JsonObject u = st.find("users", "phoneNum", c.need("phoneNum"));
                if (u == null) {
                    throw new Call.Fail(101001, "手机号未注册！");
                }
                if (!c.need("password").equals(s(u, "password"))) {
                    throw new Call.Fail(101002, "密码不正确！");
                }
                return new AppApi(st).loginData(u);
            }
            case "user/logout":
                c.user();
                synchronized (st.tokens) {
                    st.tokens.remove(c.header("AuthToken"));
                }
                return null;
            case "course/listbycategorycode": {
                JsonObject u = c.userOrNull();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject course : st.where("courses", "categoryCode", c.need("categoryCode"))) {
                    if (!c.bool("filterBySchoolId") || s(course, "schoolId").equals(c.header("SchoolId"))) {
                        list.add(courseView(course, u));
                    }
                }
                return o("items", Store.page(list, c, null));
            }
            case "course/detail":
                return courseDetail(course(c.need("courseId")), c.userOrNull());
            case "course/order/create": {
                JsonObject u = c.user();
                JsonObject course = course(c.need("courseId"));
                if (!joined(course, u)) {
                    if (Store.d(course, "price") > 0) {
                        throw new Call.Fail(253, "该课程需购买后才能学习");
                    }
                    arrayOf(course, "memberIds").add(l(u, "userId"));
                }
                return null;
            }
            case "course/lesson/live": {
                JsonObject u = c.user();
                JsonObject[] cl = lesson(c.need("lessonId"));
                if (!joined(cl[0], u)) {
                    throw new Call.Fail(253, "请先加入课程");
                }
                String host = c.base.replaceFirst("^http://", "").replaceFirst(":\\d+/$", "").replaceFirst("/$", "");
                String wsBase = "ws://" + host + ":" + wsPort() + "/";
                return o("wbSocket", wsBase + "wb", "chatSocket", wsBase + "chat",
                        "heartbeatSeconds", l(st.obj("environment"), "liveHeartbeatSeconds"),
                        "adList", arrayOf(cl[0], "adList"), "rtmpPlayUrl", s(cl[1], "rtmpPlayUrl"));
            }
            case "course/lesson/livechannelstatus":
                lesson(c.need("lessonId"));
                return o("streamStatus", room(c.lng("lessonId", 0)).state);
            case "course/live/progress":
                return new AppApi(st).handle("course/live/progress", c);
            default:
                return Store.MISSING;
        }
    }

    private JsonObject course(String id) throws Call.Fail {
        return st.need("courses", "courseId", id, "课程不存在");
    }

    /** {course, lesson} of a lesson id. */
    private JsonObject[] lesson(String id) throws Call.Fail {
        for (JsonObject course : Store.items(st.list("courses"))) {
            for (JsonObject lesson : items(course.getAsJsonArray("lessons"))) {
                if (id.equals(s(lesson, "lessonId"))) {
                    return new JsonObject[]{course, lesson};
                }
            }
        }
        throw new Call.Fail(404, "课时不存在");
    }

    private static boolean joined(JsonObject course, JsonObject u) {
        return u != null && arrayOf(course, "memberIds").contains(new JsonPrimitive(l(u, "userId")));
    }

    private JsonObject courseView(JsonObject course, JsonObject u) {
        JsonObject v = copy(course, "courseId", "courseName", "price", "coverImg", "visitCount", "commentCount", "favouriteCount",
                "avgScore", "teacherList", "tagList");
        v.addProperty("studentCount", arrayOf(course, "memberIds").size());
        return v;
    }

    private JsonObject courseDetail(JsonObject course, JsonObject u) {
        JsonObject v = courseView(course, u);
        JsonObject extra = copy(course, "publishAt", "status", "statusTxt", "courseType", "courseTypeTxt", "haveTrialPlayUrl", "introduce");
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        long now = System.currentTimeMillis();
        JsonArray lessons = new JsonArray();
        int count = 0;
        int finished = 0;
        for (JsonObject lesson : items(course.getAsJsonArray("lessons"))) {
            JsonObject lv = copy(lesson, "lessonId", "parentLessonId", "lessonType", "lessonTypeTxt", "lessonName", "isUnit");
            long start = t0 + l(lesson, "startOffsetMin") * 60000;
            long end = start + l(lesson, "durationMin") * 60000;
            boolean closed = !b(lesson, "isUnit") && (now > end || "FINISHED".equals(room(l(lesson, "lessonId")).state));
            lv.addProperty("startAt", start);
            lv.addProperty("endAt", end);
            lv.addProperty("enterAfter", start - 30 * 60000);
            lv.addProperty("serverTime", now);
            lv.addProperty("isClosed", closed);
            if (!b(lesson, "isUnit")) {
                count++;
                finished += closed ? 1 : 0;
            }
            lessons.add(lv);
        }
        v.addProperty("isJoined", joined(course, u));
        v.addProperty("isFavourite", false);
        v.addProperty("isCommented", false);
        v.addProperty("lessonCount", count);
        v.addProperty("finishedLessonCount", finished);
        v.add("lessonList", lessons);
        v.addProperty("serverTime", now);
        return v;
    }

    private Room room(long lessonId) {
        synchronized (rooms) {
            Room r = rooms.get(lessonId);
            if (r == null) {
                r = new Room();
                rooms.put(lessonId, r);
            }
            return r;
        }
    }

    // ------------------------------------------------------------------ sockets

    void startSockets(int port) {
        final CountDownLatch started = new CountDownLatch(1);
        ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                Conn k = new Conn();
                k.kind = handshake.getResourceDescriptor().contains("chat") ? "chat" : "wb";
                conn.setAttachment(k);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                LiveClass.this.onMessage(conn, message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (conn == null) {
                    startError = ex;
                    started.countDown();
                }
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (startError != null) {
            throw new IllegalStateException("stub server WebSockets: " + startError.getMessage(), startError);
        }
    }

    int wsPort() {
        return ws.getPort();
    }

    void stop() {
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void onMessage(WebSocket conn, String text) {
        synchronized (st) {
            answer(conn, text);
        }
    }

    private void answer(WebSocket conn, String text) {
        int sp = text.indexOf(' ');
        String tag = sp < 0 ? text.trim() : text.substring(0, sp);
        Conn k = conn.getAttachment();
        try {
            JsonObject body = sp < 0 ? new JsonObject() : JsonParser.parseString(text.substring(sp + 1)).getAsJsonObject();
            if (tag.equals("Auth")) {
                auth(k, body);
                send(conn, 0, "", tag, o("connectionCount", count(k.roomId, k.kind)));
                return;
            }
            if (k.user == null) {
                throw new Call.Fail(TOKEN_INVALID, "请先进行身份认证");
            }
            Room r = room(k.roomId);
            switch (tag) {
                case "Heartbeat":
                    send(conn, 0, "", tag, o("connectionCount", count(k.roomId, k.kind)));
                    break;
                case "Current":
                    send(conn, 0, "", tag, current(r));
                    break;
                case "Speak": {
                    String content = s(body, "content").trim();
                    if (!k.kind.equals("chat") || content.isEmpty()) {
                        throw new Call.Fail(253, "请输入评论");
                    }
                    if (r.banned) {
                        throw new Call.Fail(253, "老师已开启全员禁言");
                    }
                    broadcast(k.roomId, "chat", "Speak", o("content", content, "sender", s(k.user, "name"),
                            "senderAvatar", s(k.user, "avatar"), "sendAt", System.currentTimeMillis(),
                            "userId", l(k.user, "userId"), "isTeacher", false));
                    break;
                }
                default:
                    throw new Call.Fail(401, "您无权限操作！");
            }
        } catch (Call.Fail f) {
            send(conn, f.status, f.getMessage(), tag, null);
        } catch (RuntimeException e) {
            send(conn, 500, "消息格式不正确", tag, null);
        }
    }

    /**
     * Auth carries the app's keys and a checksum: MD5 of apiKey, schoolId, appOwnerId,
     * clientVersion, clientVersionCode, deviceId, noncestr, timeStamp, roomId, language and the
     * key's secret; its authToken must be a logged-in user who has joined the room's course.
     */
    private void auth(Conn k, JsonObject a) throws Call.Fail {
        JsonObject app = st.find("apps", "apiKey", s(a, "apiKey"));
        if (app == null) {
            throw new Call.Fail(256, "您所提供的ApiKey无效！");
        }
        String text = s(a, "apiKey") + s(a, "schoolId") + s(a, "appOwnerId") + s(a, "clientVersion") + s(a, "clientVersionCode")
                + s(a, "deviceId") + s(a, "noncestr") + s(a, "timeStamp") + s(a, "roomId") + s(a, "language") + s(app, "apiSecret");
        if (!Store.md5(text).equalsIgnoreCase(s(a, "apiChecksum"))) {
            throw new Call.Fail(257, "提供的校验签名不正确！");
        }
        Long userId;
        synchronized (st.tokens) {
            userId = st.tokens.get(s(a, "authToken"));
        }
        JsonObject u = userId == null ? null : st.userById(userId);
        if (u == null) {
            throw new Call.Fail(TOKEN_INVALID, "登录失效");
        }
        JsonObject[] cl = lesson(s(a, "roomId"));
        if (!joined(cl[0], u)) {
            throw new Call.Fail(253, "请先加入课程");
        }
        k.user = u;
        k.roomId = l(cl[1], "lessonId");
        JsonArray attended = arrayOf(u, "attendedLessonIds");
        if (!attended.contains(new JsonPrimitive(k.roomId))) {
            attended.add(k.roomId);
        }
    }

    private JsonObject current(Room r) {
        long paused = "PAUSED".equals(r.state) ? Math.max(1, (System.currentTimeMillis() - r.pausedAt) / 1000) : 0;
        return o("isSpeakBanned", r.banned, "teacherIsOnline", r.teacherOnline, "pausedSeconds", paused,
                "imgId", l(r.img, "imgId"), "imgUrl", s(r.img, "imgUrl"), "mediaType", l(r.img, "mediaType"));
    }

    private int count(long roomId, String kind) {
        int n = 0;
        for (WebSocket w : ws.getConnections()) {
            Conn k = w.getAttachment();
            if (w.isOpen() && k != null && k.user != null && k.roomId == roomId && k.kind.equals(kind)) {
                n++;
            }
        }
        return n;
    }

    private void broadcast(long roomId, String kind, String command, JsonObject data) {
        for (WebSocket w : ws.getConnections()) {
            Conn k = w.getAttachment();
            if (k != null && k.user != null && k.roomId == roomId && k.kind.equals(kind)) {
                send(w, 0, "", command, data);
            }
        }
    }

    private void send(WebSocket conn, int status, String friendly, String command, JsonObject data) {
        if (conn.isOpen()) {
            conn.send(o("status", status, "message", friendly, "friendlyMessage", friendly, "command", command, "data", data)
                    .toString().replace("{base}", base));
        }
    }

    /** The teacher's side, asked for by a run or a test (see StubServer.teacher). */
    void teacher(String tag, String json) {
        synchronized (st) {
            teacherSays(tag, json);
        }
    }

    private void teacherSays(String tag, String json) {
        JsonObject data = json == null || json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        List<Long> ids = new ArrayList<>();
        String named = data.has("lessonId") ? s(data, "lessonId") : s(data, "roomId");
        if (!named.isEmpty()) {
            ids.add(Long.parseLong(named));
        } else {
            for (WebSocket w : ws.getConnections()) {
                Conn k = w.getAttachment();
                if (k != null && k.user != null && !ids.contains(k.roomId)) {
                    ids.add(k.roomId);
                }
            }
        }
        for (long id : ids) {
            Room r = room(id);
            String kind = "wb";
            JsonObject payload = new JsonObject();
            switch (tag) {
                case "TeacherStart":
                    r.state = "ONGOING";
                    r.teacherOnline = true;
                    r.img = o("imgId", 0, "imgUrl", "", "mediaType", 0);
                    break;
                case "Pause":
                    r.state = "PAUSED";
                    r.pausedAt = System.currentTimeMillis();
                    break;
                case "Resume":
                    r.state = "ONGOING";
                    r.teacherOnline = true;
                    break;
                case "Switch":
                    r.img = o("imgId", l(data, "imgId"), "imgUrl", s(data, "imgUrl"), "mediaType", l(data, "mediaType"));
                    payload = r.img;
                    break;
                case "TeacherFinish":
                    r.state = "FINISHED";
                    r.teacherOnline = false;
                    break;
                case "Offline":
                    r.teacherOnline = false;
                    break;
                case "SpeakBanned":
                    r.banned = b(data, "isBanned");
                    kind = "chat";
                    payload = o("isBanned", r.banned);
                    break;
                default:
                    throw new IllegalArgumentException("unknown teacher command " + tag);
            }
            broadcast(id, kind, tag, payload);
        }
    }
}
