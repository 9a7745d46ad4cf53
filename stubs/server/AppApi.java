// Stand-in server: the app's REST calls for accounts, uploads, content, community, guide, evaluation, video teaching and car services (routes by path, answers from the Store).
package server;

import static server.Store.b;
import static server.Store.copy;
import static server.Store.countTxt;
import static server.Store.d;
import static server.Store.items;
import static server.Store.l;
import static server.Store.o;
import static server.Store.page;
import static server.Store.s;
import static server.Store.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class AppApi {
    private final Store st;

    AppApi(Store st) {
        this.st = st;
    }

    /**
     * When the request carries ApiChecksum, it must be the MD5 of ApiKey, SchoolId, AppOwnerId,
     * ClientVersion, ClientVersionCode, DeviceId, Noncestr, TimeStamp and the key's secret.
     */
    void checkSignature(Call c) throws Call.Fail {
        String sum = c.header("ApiChecksum");
        if (sum == null) {
            return;
        }
        JsonObject app = st.find("apps", "apiKey", c.header("ApiKey"));
        if (app == null) {
            throw new Call.Fail(256, "您所提供的ApiKey无效！");
        }
        String text = h(c, "ApiKey") + h(c, "SchoolId") + h(c, "AppOwnerId") + h(c, "ClientVersion")
                + h(c, "ClientVersionCode") + h(c, "DeviceId") + h(c, "Noncestr") + h(c, "TimeStamp") + s(app, "apiSecret");
        if (!Store.md5(text).equalsIgnoreCase(sum)) {
            throw new Call.Fail(257, "提供的校验签名不正确！");
        }
    }

    private static String h(Call c, String name) {
        String v = c.header(name);
        return v == null ? "" : v;
    }

    JsonElement handle(String key, Call c) throws Call.Fail {
        switch (key) {
            // ---------------------------------------------------------- app and schools
            case "appversion/latest":
                return st.obj("appVersion");
            case "deviceenvironment/get": {
                JsonObject env = st.obj("environment").deepCopy();
                env.addProperty("deviceId", c.str("deviceId", ""));
                for (String f : new String[]{"serviceUrl", "snsServiceUrl", "carApptServiceUrl", "videoTeachingServiceUrl"}) {
                    env.addProperty(f, c.base);
                }
                env.addProperty("neutvApiAddress", c.base.substring(0, c.base.length() - 1));
                env.addProperty("videoEduDomain", c.base + "edu");
                return env;
            }
            case "drivingschool/options": {
                List<JsonObject> list = where(st.where("schools", "province", c.str("province")), "city", c.str("city"));
                JsonArray out = new JsonArray();
                for (JsonObject school : list) {
                    out.add(schoolView(school));
                }
                return o("drivingSchools", out);
            }
            case "drivingschool/getdefault":
                return schoolView(nearestSchool(c));
            case "drivingschool/detail":
                return copy(school(c), "drivingSchoolId", "companyName", "address", "postCode", "fax", "contactPhone",
                        "latitude", "longitude", "customerServiceUrl", "schoolName");
            case "drivingschool/navmap": {
                List<JsonObject> list = where(st.where("navMap", "drivingSchoolId", c.str("drivingSchoolId")), "categoryId", c.str("categoryId"));
                final double lat = c.dbl("lbsLatitude", 0);
                final double lng = c.dbl("lbsLongitude", 0);
                JsonArray out = new JsonArray();
                for (JsonObject item : sortByDistance(list, lat, lng)) {
                    JsonObject v = item.deepCopy();
                    v.addProperty("distance", lat == 0 ? "" : distanceTxt(distance(lat, lng, d(item, "latitude"), d(item, "longitude"))));
                    out.add(v);
                }
                return o("items", out);
            }
            case "drivingschool/navmapareatype":
                return o("items", st.where("zones", "drivingSchoolId", c.str("drivingSchoolId")));
            case "geo/provinces": {
                JsonArray out = new JsonArray();
                for (JsonObject p : items(st.list("provinces"))) {
                    if (!c.bool("mustHaveBranchSchool") || st.find("schools", "province", s(p, "name")) != null) {
                        out.add(p);
                    }
                }
                return o("provinces", out);
            }
            case "dfssemployee/get": {
                String q = c.need("employeeNumOrName");
                for (JsonObject e : st.where("employees", "drivingSchoolId", c.str("drivingSchoolId"))) {
                    if (q.equals(s(e, "employeeNum")) || q.equals(s(e, "employeeName"))) {
                        return copy(e, "employeeName", "employeeNum");
                    }
                }
                throw new Call.Fail(253, "未找到该员工");
            }

            // ---------------------------------------------------------- captcha, SMS, account
            case "captcha/gen":
                return o("captchaCode", captcha(c.need("sessionId")));
            case "shortmsgcode/get":
                return sendSms(c);
            case "user/register": {
                String phone = c.need("phoneNum");
                String name = c.need("name");
                String pwd = checkPassword(c.need("password"), c.need("confirmPassword"));
                String sms = c.need("shortMsgCode");
                if (st.find("users", "phoneNum", phone) != null) {
                    throw new Call.Fail(101005, "手机号已经注册！");
                }
                useSms(phone, sms);
                JsonObject u = o("userId", st.newId(), "name", name, "phoneNum", phone, "password", pwd,
                        "gender", c.lng("gender", 0), "userType", 2, "studentNum", "", "avatar", "",
                        "drivingSchoolId", c.lng("drivingSchoolId", 1), "points", 0);
                synchronized (st) {
                    st.list("users").add(u);
                }
                c.say("注册成功");
                return loginData(u);
            }
            case "user/mixedlogin":
            case "user/login": {
                String account = c.has("mobileOrStudentNum") ? c.need("mobileOrStudentNum") : c.need("phoneNum");
                String pwd = c.need("password");
                JsonObject u = st.find("users", "phoneNum", account);
                if (u == null) {
                    u = st.find("users", "studentNum", account);
                }
                if (u == null) {
                    throw new Call.Fail(101001, "手机号或学号未注册！");
                }
                if (!pwd.equals(s(u, "password"))) {
                    throw new Call.Fail(101002, "密码不正确！");
                }
                return loginData(u);
            }
            case "authtoken/check":
                return loginData(c.user(), c.header("AuthToken"));
            case "user/forgetpassword": {
                String phone = c.need("phoneNum");
                String pwd = checkPassword(c.need("newPassword"), c.need("confirmNewPassword"));
                JsonObject u = st.find("users", "phoneNum", phone);
                if (u == null) {
                    throw new Call.Fail(101001, "手机号未注册！");
                }
                useSms(phone, c.need("shortMsgCode"));
                u.addProperty("password", pwd);
                c.say("密码已重置，请重新登录");
                return null;
            }
            case "user/changepassword": {
                JsonObject u = c.user();
                if (!c.need("oldPassword").equals(s(u, "password"))) {
                    throw new Call.Fail(101002, "密码不正确！");
                }
                u.addProperty("password", checkPassword(c.need("newPassword"), c.str("confirmNewPassword", c.str("newPassword"))));
                return null;
            }
            case "user/logout":
                c.user();
                synchronized (st.tokens) {
                    st.tokens.remove(c.header("AuthToken"));
                }
                return null;
            case "user/getprofile": {
                JsonObject me = c.user();
                return profile(c.has("userId") ? otherUser(c.str("userId")) : me, me);
            }
            case "user/updateprofile": {
                JsonObject u = c.user();
                for (String f : new String[]{"avatar", "name", "birthday", "gender", "provinceName", "cityName", "signature"}) {
                    if (c.has(f)) {
                        u.add(f, c.p.get(f));
                    }
                }
                return profile(u, u);
            }
            case "user/learnstatus": {
                JsonObject u = c.student();
                return o("studentName", s(u, "name"), "lessonInLearn", s(u, "lessonInLearn"), "showMuDanCard", b(u, "showMuDanCard"),
                        "mudanCardUrl", s(u, "mudanCardUrl"), "learnStatus", u.get("learnStatus"));
            }
            case "user/ifgraduated":
                return o("isGraduated", b(c.user(), "isGraduated"));
            case "user/schoolinfo/check":
                c.student();
                return null;

            // ---------------------------------------------------------- friends
            case "user/friend/add": {
                JsonObject me = c.user();
                JsonObject other = otherUser(c.need("friendUserId"));
                if (l(me, "userId") == l(other, "userId") || isFriend(me, other)) {
                    throw new Call.Fail(253, "你们已经是好友了");
                }
                if (findReq(l(me, "userId"), l(other, "userId")) == null) {
                    st.list("friendReqs").add(o("fromUserId", l(me, "userId"), "toUserId", l(other, "userId"), "read", false));
                }
                c.say("好友请求已发送");
                return null;
            }
            case "user/friend/agree": {
                JsonObject me = c.user();
                JsonObject other = otherUser(c.need("friendUserId"));
                JsonObject req = findReq(l(other, "userId"), l(me, "userId"));
                if (req == null) {
                    throw new Call.Fail(253, "没有该好友请求");
                }
                st.list("friendReqs").remove(req);
                friendIds(me).add(l(other, "userId"));
                friendIds(other).add(l(me, "userId"));
                return null;
            }
            case "user/friend/remove": {
                JsonObject me = c.user();
                JsonObject other = otherUser(c.need("friendUserId"));
                friendIds(me).remove(new JsonPrimitive(l(other, "userId")));
                friendIds(other).remove(new JsonPrimitive(l(me, "userId")));
                return null;
            }
            case "user/friend/reqlist": {
                JsonObject me = c.user();
                List<JsonObject> users = new ArrayList<>();
                for (JsonObject req : st.where("friendReqs", "toUserId", s(me, "userId"))) {
                    req.addProperty("read", true);
                    users.add(profile(st.userById(l(req, "fromUserId")), me));
                }
                JsonObject out = new JsonObject();
                out.add("friends", page(users, c, out));
                return out;
            }
            case "user/friend/list": {
                JsonObject me = c.user();
                List<JsonObject> users = new ArrayList<>();
                for (JsonElement id : friendIds(me)) {
                    users.add(profile(st.userById(id.getAsLong()), me));
                }
                JsonObject out = new JsonObject();
                out.add("friends", page(users, c, out));
                return out;
            }
            case "user/friend/unreadreqcnt":
                return o("count", unreadReqs(c.user()));

            // ---------------------------------------------------------- files
            case "file/uploadnotify": {
                JsonObject me = c.user();
                JsonArray files = new JsonArray();
                for (JsonElement e : c.arr("fileUploads")) {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject rec = newFile(c, s(f, "fileName"), s(f, "contentType"), me);
                    files.add(copy(rec, "fileUploadId", "url", "uploadUrl"));
                }
                if (files.size() == 0) {
                    throw new Call.Fail(Call.MISSING_FIELD, "未提交相关信息：fileUploads");
                }
                return o("files", files);
            }
            case "file/upload":
                return copy(uploaded(c, "sFile"), "fileUploadId", "url");
            case "openapi/file/upload":
                return o("files", java.util.Collections.singletonList(copy(uploaded(c, "mFile"), "fileUploadId", "url")));
            case "ocr/idcard": {
                JsonObject file = st.find("files", "url", c.need("idCardImg"));
                int[] photo = file == null ? null : thumbnail(file(s(file, "fileUploadId")));
                for (JsonObject card : items(st.list("idCards"))) {
                    if (photo != null && samePicture(photo, thumbnail(Assets.get(s(card, "imgUrl").replace("{base}", ""))))) {
                        return copy(card, "name", "idNum", "address");
                    }
                }
                throw new Call.Fail(255, "身份证识别失败，请手动填写");
            }
            case "faceai/checkid": {
                c.need("name");
                if (!validIdNum(c.need("idNum"))) {
                    throw new Call.Fail(253, "身份证号码不正确");
                }
                byte[] face;
                try {
                    face = Base64.getMimeDecoder().decode(c.need("faceImg"));
                } catch (IllegalArgumentException e) {
                    face = new byte[0];
                }
                // This stub only checks that the decoded bytes begin with the JPEG start marker,
                // while the real service looks for a face and compares it.
                if (face.length < 3 || (face[0] & 0xff) != 0xFF || (face[1] & 0xff) != 0xD8) {
                    throw new Call.Fail(253, "未检测到人脸，请重新拍摄");
                }
                c.say("人脸比对通过");
                return null;
            }

            // ---------------------------------------------------------- content
            case "banner/list":
            case "banner/get": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject banner : st.where("banners", "displayPosition", c.str("displayPosition"))) {
                    if (forSchool(banner, c.str("drivingSchoolId"))) {
                        out.add(banner);
                    }
                }
                return o("banners", out);
            }
            case "article/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : st.where("articles", "articleType", c.str("articleType"))) {
                    if (forSchool(a, c.str("drivingSchoolId"))) {
                        list.add(a);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("news", page(list, c, out));
                return out;
            }
            case "article/detail": {
                JsonObject a = c.has("articleId") ? st.find("articles", "articleId", c.str("articleId")) : null;
                if (a == null) {
                    for (JsonObject x : st.where("articles", "articleType", c.need("articleType"))) {
                        if (forSchool(x, c.str("drivingSchoolId")) && (a == null || l(x, "drivingSchoolId") != 0)) {
                            a = x;
                        }
                    }
                }
                if (a == null) {
                    throw new Call.Fail(404, "正在建设中");
                }
                a.addProperty("visitCount", l(a, "visitCount") + 1);
                return a;
            }
            case "article/adduserreadcount": {
                JsonObject a = st.find("articles", "articleId", c.need("articleId"));
                if (a != null) {
                    a.addProperty("readCount", l(a, "readCount") + 1);
                }
                return null;
            }
            case "post/onwalllist": {
                String category = c.need("categoryId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject post : items(st.list("posts"))) {
                    if (b(post, "onWall") && (category.equals(s(post, "categoryId")) || category.equals(s(post, "parentCategoryId")))) {
                        list.add(post);
                    }
                }
                return o("items", list);
            }
            case "post/getlistbycategoryid": {
                JsonObject out = new JsonObject();
                out.add("items", page(st.where("posts", "categoryId", c.need("categoryId")), c, out));
                return out;
            }
            case "post/detail": {
                JsonObject post = c.has("postId") && !c.str("postId").isEmpty() ? st.find("posts", "postId", c.str("postId"))
                        : first(st.where("posts", "categoryId", c.need("categoryId")));
                if (post == null) {
                    throw new Call.Fail(404, "内容不存在");
                }
                return copy(post, "postId", "title", "content");
            }
            case "post/addvisitcount": {
                JsonObject post = st.find("posts", "postId", c.need("postId"));
                if (post != null) {
                    post.addProperty("visitCount", l(post, "visitCount") + 1);
                }
                return null;
            }
            case "post/kemuxuexi/unread": {
                JsonObject u = c.userOrNull();
                long newest = 0;
                for (JsonObject post : st.where("posts", "categoryId", "KeMuXueXi")) {
                    newest = Math.max(newest, l(post, "publishAt"));
                }
                return o("existUnread", u != null && newest > l(u, "readKeMuXueXiAt"));
            }
            case "post/kemuxuexi/setread":
                c.user().addProperty("readKeMuXueXiAt", System.currentTimeMillis());
                return null;
            case "category/getchildrenbyparentid": {
                List<JsonObject> list = where(st.where("categories", "categoryType", c.str("categoryType")),
                        "parentCategoryId", c.str("parentCategoryId", "0"));
                return o("items", list);
            }
            case "course/drivingtest/questionbanksite":
                return o("siteUrl", s(st.obj("questionBanks"), c.need("courseId")));

            // ---------------------------------------------------------- videos
            case "appindex/slidevideos":
            case "vodvideo/slides": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : st.where("videos", "categoryId", c.str("categoryId"))) {
                    if (b(v, "slide")) {
                        list.add(v);
                    }
                }
                return o("items", list);
            }
            case "vodvideo/listbycategoryid": {
                JsonObject out = new JsonObject();
                out.add("items", page(st.where("videos", "categoryId", c.need("categoryId")), c, out));
                return out;
            }
            case "sns/recommendedvideos": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : items(st.list("videos"))) {
                    if (b(v, "recommended")) {
                        list.add(v);
                    }
                }
                return o("items", list);
            }
            case "vodvideo/detail":
                return video(c);
            case "vodvideo/play": {
                JsonObject v = video(c);
                v.addProperty("playCount", l(v, "playCount") + 1);
                return null;
            }

            // ---------------------------------------------------------- messages
            case "msg/unreadcount":
                return o("unreadCount", unreadMsgs(c.user(), false).size());
            case "msg/unreadimportantlist": {
                JsonArray out = new JsonArray();
                for (JsonObject m : unreadMsgs(c.user(), true)) {
                    out.add(copy(m, "msgId", "msgContent", "title"));
                }
                return o("items", out);
            }
            case "msg/setread": {
                JsonObject u = c.user();
                JsonObject m = st.need("msgs", "msgId", c.need("msgId"), "消息不存在");
                arrayOf(u, "readMsgIds").add(l(m, "msgId"));
                return null;
            }
            case "msg/list": {
                JsonObject u = c.user();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : msgsFor(u)) {
                    JsonObject v = m.deepCopy();
                    v.addProperty("isRead", arrayOf(u, "readMsgIds").contains(new JsonPrimitive(l(m, "msgId"))));
                    list.add(v);
                }
                JsonObject out = new JsonObject();
                out.add("items", page(list, c, out));
                return out;
            }

            // ---------------------------------------------------------- learning guide
            case "guide/learningstatus": {
                JsonObject u = c.userOrNull();
                String status = u == null ? "unregistered" : s(u, "learningStatus").isEmpty() ? "registered" : s(u, "learningStatus");
                JsonObject school = st.find("schools", "drivingSchoolId", u == null ? "1" : s(u, "drivingSchoolId"));
                return o("learningStatus", status, "learningPrompt", s(st.obj("guidePrompts"), status),
                        "servicePhone", s(school, "servicePhone"));
            }
            case "guide/recommendedfaqlist": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : items(st.list("faqs"))) {
                    if (s(f, "learningStatus").isEmpty() || s(f, "learningStatus").equals(c.str("learningStatus"))) {
                        list.add(f);
                    }
                }
                return o("items", list);
            }
            case "guide/searchfaqlist": {
                String q = c.need("searchKey");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : items(st.list("faqs"))) {
                    for (JsonElement k : f.getAsJsonArray("keywords")) {
                        if (q.contains(k.getAsString()) || s(f, "question").contains(q)) {
                            list.add(f);
                            break;
                        }
                    }
                }
                return o("items", list);
            }
            case "guide/addfaqclick":
                return null;
            case "dfss/guide/todolist": {
                JsonObject u = c.user();
                String status = s(u, "learningStatus").isEmpty() ? "registered" : s(u, "learningStatus");
                return o("items", st.where("todos", "learningStatus", status));
            }
            case "dfss/guide/fetchcontent": {
                JsonObject content = st.need("guideContents", "key", c.need("todoContent"), "内容不存在");
                return copy(content, "title", "content");
            }
            case "dfss/guide/fetchlocation": {
                JsonObject base = st.need("trainingBases", "trainingBaseId", c.need("todoContent"), "地点不存在");
                return o("locationName", s(base, "trainingBaseName"), "latitude", d(base, "latitude"), "longitude", d(base, "longitude"));
            }

            // ---------------------------------------------------------- coach evaluation
            case "evaluation/latest":
                return o("coachByStus", pendingEvals(c.user(), null));
            case "evaluation/ifhavenew": {
                // the home page asks before anyone has logged in: nothing to evaluate then
                JsonObject u = c.userOrNull();
                if (u == null) {
                    return o("popupEval", false, "coachByStus", new JsonArray());
                }
                List<JsonObject> list = pendingEvals(u, null);
                return o("popupEval", !list.isEmpty() && !b(u, "evalPopupRead"), "coachByStus", list);
            }
            case "evaluation/setread":
                c.user().addProperty("evalPopupRead", true);
                return null;
            case "evaluation/evaltype": {
                String target = c.need("fchrEvalTargetID");
                JsonArray types = new JsonArray();
                for (JsonObject t : items(st.list("evalTypes"))) {
                    JsonObject v = t.deepCopy();
                    v.addProperty("fchrEvalTargetID", target);
                    types.add(v);
                }
                return o("evalTypes", types);
            }
            case "evaluation/evaluatecoach": {
                JsonObject u = c.user();
                String datingCarId = c.need("fchrDatingCarID");
                JsonArray stars = c.arr("evalJson");
                boolean unrated = stars.size() == 0;
                for (JsonObject star : items(stars)) {
                    unrated |= l(star, "fintStar") == 0;
                }
                if (unrated) {
                    throw new Call.Fail(Call.MISSING_FIELD, "请为每一项打分");
                }
                JsonObject pending = null;
                for (JsonObject e : pendingEvals(u, null)) {
                    if (datingCarId.equals(s(e, "fchrDatingCarID"))) {
                        pending = e;
                    }
                }
                if (pending == null) {
                    throw new Call.Fail(253, "该服务已评价或不存在");
                }
                st.list("pendingEvals").remove(pending);
                st.list("evaluations").add(o("userId", l(u, "userId"), "fchrDatingCarID", datingCarId, "evalJson", stars,
                        "fchrMsg", c.str("fchrMsg", ""), "created", Store.now()));
                c.say("评价成功，感谢您的反馈");
                return null;
            }
            case "evaluation/coachbystu":
                return o("coachByStus", pendingEvals(c.user(), c.need("fchrEvalBaseName")));
            case "evaluation/promptcount": {
                Map<String, Integer> counts = new LinkedHashMap<>();
                List<JsonObject> list = pendingEvals(c.user(), null);
                for (JsonObject e : list) {
                    Integer n = counts.get(s(e, "evalBaseName"));
                    counts.put(s(e, "evalBaseName"), n == null ? 1 : n + 1);
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    out.add(o("evalBaseName", e.getKey(), "count", e.getValue()));
                }
                return o("totalCount", list.size(), "items", out);
            }
            case "evaluation/videoteachingevalobj": {
                for (JsonObject e : pendingEvals(c.user(), null)) {
                    if ("video".equals(s(e, "fchrEvalClass"))) {
                        return e;
                    }
                }
                throw new Call.Fail(253, "暂无可评价的视频教学");
            }

            // ---------------------------------------------------------- community
            case "sns/getinitdata":
                return o("clubOptions", st.list("clubs"));
            case "sns/gettopics":
            case "sns/getusertopics": {
                JsonObject viewer = c.userOrNull();
                List<JsonObject> list = where(st.where("topics", "snsClubId", c.str("snsClubId")), "userId", c.str("userId"));
                list.sort(new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject z) {
                        return Long.compare(l(z, "createdAt"), l(a, "createdAt"));
                    }
                });
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject t : list) {
                    views.add(topicView(t, viewer));
                }
                JsonObject out = new JsonObject();
                out.add("topics", page(views, c, out));
                return out;
            }
            case "sns/gettopic":
                return topicView(topic(c), c.userOrNull());
            case "sns/addtopic": {
                JsonObject u = c.user();
                if (b(u, "isBannedSnsPost")) {
                    throw new Call.Fail(253, "您已被禁止发帖");
                }
                JsonObject club = st.find("clubs", "snsClubId", c.need("snsClubId"));
                if (club == null) {
                    throw new Call.Fail(102000, "该社区不存在！");
                }
                JsonArray imgs = new JsonArray();
                for (JsonElement id : c.arr("fileUploadIds")) {
                    JsonObject f = st.find("files", "fileUploadId", id.getAsString());
                    if (f != null) {
                        imgs.add(s(f, "url"));
                    }
                }
                JsonObject video = st.find("files", "fileUploadId", c.str("videoObjectKey"));
                JsonObject cover = st.find("files", "fileUploadId", c.str("videoThumailObjectKey"));
                String content = c.str("content", "").trim();
                if (content.isEmpty() && imgs.size() == 0 && video == null) {
                    throw new Call.Fail(Call.MISSING_FIELD, "请输入话题内容");
                }
                JsonObject t = o("snsTopicId", st.newId(), "snsClubId", l(club, "snsClubId"), "userId", l(u, "userId"),
                        "content", content, "imgs", imgs, "videoUrl", s(video, "url"), "videoCoverImg", s(cover, "url"),
                        "lbsProvince", c.str("lbsProvince", ""), "lbsCity", c.str("lbsCity", ""), "location", c.str("location", ""),
                        "longitude", c.dbl("longitude", 0), "latitude", c.dbl("latitude", 0),
                        "createdAt", System.currentTimeMillis(), "praiseUserIds", new JsonArray(), "replies", new JsonArray());
                st.list("topics").add(t);
                c.say("发布成功");
                return topicView(t, u);
            }
            case "sns/votetopic":
            case "sns/canceltopicpraise": {
                JsonObject u = c.user();
                JsonObject t = topic(c);
                JsonArray praises = arrayOf(t, "praiseUserIds");
                JsonPrimitive me = new JsonPrimitive(l(u, "userId"));
                if (key.equals("sns/votetopic") && (!c.has("isSupport") || c.bool("isSupport"))) {
                    if (praises.contains(me)) {
                        throw new Call.Fail(102002, "您已经赞过该话题！");
                    }
                    praises.add(me);
                } else {
                    praises.remove(me);
                }
                return topicView(t, u);
            }
            case "sns/reply": {
                JsonObject u = c.user();
                JsonObject t = topic(c);
                arrayOf(t, "replies").add(o("snsReplyId", st.newId(), "userId", l(u, "userId"), "content", c.need("content"),
                        "createdAt", System.currentTimeMillis()));
                c.say("回复成功");
                return topicView(t, u);
            }
            case "sns/removetopic": {
                JsonObject u = c.user();
                JsonObject t = topic(c);
                if (l(t, "userId") != l(u, "userId")) {
                    throw new Call.Fail(102005, "无权限删除该话题！");
                }
                st.list("topics").remove(t);
                return null;
            }
            case "sns/getuserclubinfo": {
                JsonObject viewer = c.userOrNull();
                JsonObject u = otherUser(c.has("userId") ? c.str("userId") : s(c.user(), "userId"));
                int topics = st.where("topics", "userId", s(u, "userId")).size();
                int clubs = arrayOf(u, "clubIds").size();
                int unread = viewer != null && l(viewer, "userId") == l(u, "userId") ? unreadReqs(u) : 0;
                return o("userProfile", profile(u, viewer), "userTotalClubCnt", clubs, "userTotalClubCntTxt", countTxt(clubs),
                        "totalTopicCnt", topics, "totalTopicCntTxt", countTxt(topics), "unreadFriendMsgCnt", unread,
                        "unreadFriendMsgCntTxt", countTxt(unread),
                        "topicPlateConfig", o("configOptions", st.list("topicPlateOptions"), "configValue", l(u, "topicPlateConfig")));
            }
            case "sns/configtopicplate": {
                JsonObject u = c.user();
                String value = c.need("configValue");
                if (st.find("topicPlateOptions", "value", value) == null) {
                    throw new Call.Fail(253, "不支持该设置");
                }
                u.addProperty("topicPlateConfig", Long.parseLong(value));
                return null;
            }

            // ---------------------------------------------------------- video teaching
            case "videoteaching/check": {
                c.student();
                return o("supportVideoType", l(subject(c), "supportVideoType"));
            }
            case "videoteaching/edu/auth":
                c.student();
                // 1: the school's videos and 车学堂 to choose from; 2: 车学堂 only
                long videoType = l(subject(c), "supportVideoType");
                if (videoType != 1 && videoType != 2) {
                    throw new Call.Fail(253, "该科目暂未开通车学堂课程");
                }
                return null;
            case "videoteaching/edu/getsubject":
                return eduSubject(c.student(), subject(c));
            case "videoteaching/subject/get":
                return subjectLessons(c.student(), subject(c));
            case "videoteaching/edu/startvideo": {
                c.student();
                for (JsonObject lesson : items(subject(c).getAsJsonArray("lessons"))) {
                    JsonObject video = first(where(items(lesson.getAsJsonArray("videos")), "videoId", c.need("videoId")));
                    if (video != null) {
                        return copy(video, "videoId", "playUrl");
                    }
                }
                throw new Call.Fail(404, "视频不存在");
            }
            case "videoteaching/edu/finishvideo":
                arrayOf(c.student(), "watchedVideoIds").add(c.lng("videoId", 0));
                return null;
            case "videoteaching/practice/finish":
                c.need("lessonId");
                arrayOf(c.student(), "practicedLessonIds").add(c.lng("lessonId", 0));
                return null;
            case "videoteaching/stream/start": {
                JsonObject u = c.student();
                JsonObject stream = o("streamId", st.newId(), "userId", l(u, "userId"), "videoId", Long.parseLong(c.need("videoId")),
                        "startedAt", System.currentTimeMillis(), "beats", 0);
                st.list("streams").add(stream);
                return o("streamId", l(stream, "streamId"));
            }
            case "videoteaching/stream/heartbeat":
            case "videoteaching/stream/end": {
                JsonObject u = c.student();
                JsonObject stream = st.find("streams", "streamId", c.need("streamId"));
                if (stream == null || l(stream, "userId") != l(u, "userId")) {
                    throw new Call.Fail(404, "播放记录不存在");
                }
                stream.addProperty("beats", l(stream, "beats") + 1);
                if (key.endsWith("end")) {
                    arrayOf(u, "watchedVideoIds").add(l(stream, "videoId"));
                }
                return null;
            }

            // ---------------------------------------------------------- live courses (app side)
            case "course/live/check": {
                JsonObject u = c.student();
                long subjectId = Long.parseLong(c.need("subjectId"));
                JsonObject school = st.find("schools", "drivingSchoolId", s(u, "drivingSchoolId"));
                return o("courseToken", st.newToken(l(u, "userId")), "courseCategoryCode", subjectId == 1 ? "subject1" : "subject3",
                        "courseApiAddress", c.base.substring(0, c.base.length() - 1), "courseSchoolId", s(u, "drivingSchoolId"),
                        "courseFilterBySchoolId", b(school, "courseFilterBySchoolId"));
            }
            case "course/live/progress": {
                JsonObject u = c.user();
                // the live-class app sends the category code, the main app the subject's number
                String code = c.str("subjectId", "").startsWith("subject") ? c.str("subjectId") : c.lng("subjectId", 1) == 1 ? "subject1" : "subject3";
                int done = 0;
                int all = 0;
                for (JsonObject course : st.where("courses", "categoryCode", code)) {
                    for (JsonObject lesson : items(course.getAsJsonArray("lessons"))) {
                        if (!b(lesson, "isUnit")) {
                            all++;
                            done += arrayOf(u, "attendedLessonIds").contains(new JsonPrimitive(l(lesson, "lessonId"))) ? 1 : 0;
                        }
                    }
                }
                return o("msg", done == 0 ? "您还没有上过直播课" : "您已上过" + done + "节直播课", "progressTxt", done + "/" + all);
            }
            case "course/live/start":
                arrayOf(c.user(), "liveStarts").add(c.lng("subjectId", 0));
                return null;

            // ---------------------------------------------------------- car services
            case "autosvc/autoplatenum/list":
                return o("carInfos", arrayOf(c.user(), "carInfos"));
            case "autosvc/autoplatenum/post": {
                JsonObject u = c.user();
                JsonObject car = o("autoPlateNumId", c.lng("autoPlateNumId", 0) > 0 ? c.lng("autoPlateNumId", 0) : st.newId(),
                        "vin", c.str("vin", ""), "engineNum", c.str("engineNum", ""),
                        "plateNumPrefixProvince", c.need("plateNumPrefixProvince"), "plateNumPrefixLetter", c.need("plateNumPrefixLetter"),
                        "plateNumLeft", c.need("plateNumLeft"), "plateNumClassfication", c.str("plateNumClassfication", ""),
                        "limitCityName", c.str("limitCityName", ""));
                replaceIn(arrayOf(u, "carInfos"), "autoPlateNumId", car);
                return null;
            }
            case "autosvc/autoplatenum/remove":
                removeFrom(arrayOf(c.user(), "carInfos"), "autoPlateNumId", c.need("autoPlateNumId"));
                return null;
            case "autosvc/autodrivinglicense/scorecitylist":
                return o("items", st.list("scoreCities"));
            case "autosvc/autodrivinglicense/post": {
                JsonObject u = c.user();
                String num = c.need("drivingLicenseNum");
                String doc = c.need("drivingDocumentNum");
                JsonObject lic = o("autoDrivingLicenseId", c.lng("autoDrivingLicenseId", -1) > 0 ? c.lng("autoDrivingLicenseId", 0) : st.newId(),
                        "drivingLicenseNum", num, "drivingLicenseNumMask", mask(num), "drivingDocumentNum", doc,
                        "drivingDocumentNumMask", mask(doc), "driverName", c.need("driverName"),
                        "provinceName", c.need("provinceName"), "provinceOrCityName", c.need("provinceOrCityName"));
                replaceIn(arrayOf(u, "drivingLicenses"), "autoDrivingLicenseId", lic);
                c.say("保存成功");
                return null;
            }
            case "autosvc/autodrivinglicense/list":
                return o("items", arrayOf(c.user(), "drivingLicenses"));
            case "autosvc/autodrivinglicense/remove":
                removeFrom(arrayOf(c.user(), "drivingLicenses"), "autoDrivingLicenseId", c.need("autoDrivingLicenseId"));
                return null;
            case "autosvc/autosales/rankinglist": {
                JsonObject out = o("salesRankingTimeTxt", s(st.obj("environment"), "salesRankingTimeTxt"));
                out.add("items", page(st.where("salesRanking", "autoClassfication", c.str("autoClassfication")), c, out));
                return out;
            }
            case "accident/repairappt/daterange": {
                long min = Long.MAX_VALUE;
                long max = Long.MIN_VALUE;
                for (JsonObject r : items(st.list("repairSchedules"))) {
                    min = Math.min(min, l(r, "dayOffset"));
                    max = Math.max(max, l(r, "dayOffset"));
                }
                if (min > max) {
                    throw new Call.Fail(404, "暂无可预约的维修时间");
                }
                return o("startDate", Store.date((int) min), "endDate", Store.date((int) max));
            }
            case "accident/repairappt/schedule": {
                java.util.Date from = Store.parseDate(c.need("startDate"));
                java.util.Date to = Store.parseDate(c.need("endDate"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : st.where("repairSchedules", "drivingSchoolId", c.str("drivingSchoolId"))) {
                    String day = Store.date((int) l(r, "dayOffset"));
                    java.util.Date when = Store.parseDate(day);
                    if (!b(r, "booked") && !when.before(from) && !when.after(to)) {
                        list.add(o("repairScheduleId", l(r, "repairScheduleId"), "scheduleTime", day + " " + s(r, "time"),
                                "scheduleTimeDayOfWeek", Store.weekDay(day)));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("items", page(list, c, out));
                return out;
            }
            case "accident/repairappt/appt": {
                c.user();
                String apptId = c.need("repairApptId");
                JsonObject r = st.find("repairSchedules", "repairScheduleId", c.need("repairScheduleId"));
                if (r == null || b(r, "booked")) {
                    throw new Call.Fail(253, "该时段已被预约，请选择其他时间");
                }
                r.addProperty("booked", true);
                r.addProperty("repairApptId", apptId);
                c.say("预约成功");
                return null;
            }

            // ---------------------------------------------------------- school bus, student, points
            case "visit/add":
                st.list("visits").add(o("from", c.str("from", ""), "drivingSchoolId", c.str("drivingSchoolId", ""), "at", Store.now()));
                return null;
            case "schoolbus/lines":
                return o("lines", st.where("busLines", "drivingSchoolId", c.str("drivingSchoolId")));
            case "schoolbus/nearestline": {
                List<JsonObject> stations = new ArrayList<>();
                for (JsonObject line : st.where("busLines", "drivingSchoolId", c.str("drivingSchoolId"))) {
                    stations.addAll(items(line.getAsJsonArray("stations")));
                }
                stations = sortByDistance(stations, c.dbl("lbsLatitude", 0), c.dbl("lbsLongitude", 0));
                return o("nearestStation", first(stations), "stations", stations);
            }
            case "schoolbus/takingbusqrcode":
                return o("qrCode", "DFSSBUS|" + s(c.user(), "userId") + "|" + System.currentTimeMillis() / 1000);
            case "schoolbus/uploadlocation": {
                JsonObject u = c.user();
                u.addProperty("latitude", c.dbl("latitude", 0));
                u.addProperty("longitude", c.dbl("longitude", 0));
                return null;
            }
            case "dfss/student/profile": {
                JsonObject u = c.student();
                return o("studentName", s(u, "name"), "trainPriceName", s(u, "trainPriceName"));
            }
            case "dfss/student/learningqrcode": {
                JsonObject u = c.student();
                return o("studentName", s(u, "name"), "trainPriceName", s(u, "trainPriceName"),
                        "qrCode", "DFSSLEARN|" + s(u, "studentNum") + "|" + System.currentTimeMillis() / 1000);
            }
            case "dfss/student/idavatar": {
                JsonObject u = c.student();
                return o("idAvatarUrl", s(u, "idAvatarUrl"), "introductionOfPostIdAvatar", s(st.obj("environment"), "idAvatarIntro"));
            }
            case "dfss/student/postidavatar":
                c.student().addProperty("idAvatarUrl", c.need("idAvatarUrl"));
                c.say("照片已提交");
                return null;
            case "pointshop/signin": {
                JsonObject u = c.user();
                String today = Store.date(0);
                if (today.equals(s(u, "signedInOn"))) {
                    throw new Call.Fail(253, "今天已经签到过了");
                }
                u.addProperty("signedInOn", today);
                u.addProperty("points", l(u, "points") + 10);
                arrayOf(u, "pointLogs").add(o("point", 10, "remark", "每日签到", "created", Store.now(), "expiredTime", Store.date(365)));
                c.say("签到成功，积分+10");
                return null;
            }
            default:
                return Store.MISSING;
        }
    }

    // ------------------------------------------------------------------ users

    JsonObject loginData(JsonObject u) {
        return loginData(u, st.newToken(l(u, "userId")));
    }

    private JsonObject loginData(JsonObject u, String token) {
        return o("token", token, "userProfile", profile(u, u));
    }

    JsonObject profile(JsonObject u, JsonObject viewer) {
        JsonObject p = copy(u, "userId", "name", "avatar", "gender", "userType", "studentNum", "birthday",
                "provinceName", "cityName", "signature", "introduce", "level", "levelName", "memberNum", "title", "isBannedSnsPost");
        if (viewer != null && l(viewer, "userId") == l(u, "userId")) {
            p.addProperty("phoneNum", s(u, "phoneNum"));
        }
        p.addProperty("schoolId", l(u, "drivingSchoolId"));
        p.addProperty("isFriend", viewer != null && isFriend(viewer, u));
        return p;
    }

    private JsonObject otherUser(String userId) throws Call.Fail {
        JsonObject u = st.find("users", "userId", userId);
        if (u == null) {
            throw new Call.Fail(101006, "用户ID不存在！");
        }
        return u;
    }

    private static boolean isFriend(JsonObject a, JsonObject other) {
        return friendIds(a).contains(new JsonPrimitive(l(other, "userId")));
    }

    private static JsonArray friendIds(JsonObject u) {
        return arrayOf(u, "friendIds");
    }

    private JsonObject findReq(long from, long to) {
        for (JsonObject r : st.where("friendReqs", "fromUserId", String.valueOf(from))) {
            if (l(r, "toUserId") == to) {
                return r;
            }
        }
        return null;
    }

    private int unreadReqs(JsonObject u) {
        int n = 0;
        for (JsonObject r : st.where("friendReqs", "toUserId", s(u, "userId"))) {
            n += b(r, "read") ? 0 : 1;
        }
        return n;
    }

    private static String checkPassword(String pwd, String confirm) throws Call.Fail {
        if (!pwd.equals(confirm)) {
            throw new Call.Fail(101000, "您要设定的密码与确认密码不匹配！");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw new Call.Fail(101003, "密码应该在6到20位之间！");
        }
        return pwd;
    }

    private JsonObject sendSms(Call c) throws Call.Fail {
        String phone = c.need("phoneNum");
        if (!phone.matches("1\\d{10}")) {
            throw new Call.Fail(253, "请输入正确的手机号");
        }
        long behavior = c.lng("behavior", 0);
        JsonObject owner = st.find("users", "phoneNum", phone);
        if (behavior < 1 || behavior > 3) {
            throw new Call.Fail(103003, "不支持该行为获取短信验证码！");
        }
        if (behavior == 1 && owner != null) {
            throw new Call.Fail(101005, "手机号已经注册！");
        }
        if (behavior == 2 && owner == null) {
            throw new Call.Fail(101001, "手机号未注册！");
        }
        if (c.has("sessionId")) {
            String want;
            synchronized (st.captchas) {
                want = st.captchas.get(c.str("sessionId"));
            }
            if (want == null || !want.equalsIgnoreCase(c.str("captchaCode", ""))) {
                throw new Call.Fail(253, "图形验证码不正确");
            }
        }
        String code = String.valueOf(100000 + Store.RANDOM.nextInt(900000));
        synchronized (st.smsCodes) {
            st.smsCodes.put(phone, code);
        }
        // This stub only prints the code to the server console and sends no SMS to the phone,
        // while the real service delivers it by text message.
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        c.say("验证码已发送");
        return null;
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    void useSms(String phone, String code) throws Call.Fail {
        synchronized (st.smsCodes) {
            String want = st.smsCodes.get(phone);
            if (want == null) {
                throw new Call.Fail(103000, "短信验证码不存在！");
            }
            if (!want.equals(code)) {
                throw new Call.Fail(1003001, "短信验证码无效！");
            }
            st.smsCodes.remove(phone);
        }
    }

    /** Four digits, drawn as seven-segment figures (no fonts needed); answers the PNG in Base64. */
    private String captcha(String sessionId) {
        String code = String.valueOf(1000 + Store.RANDOM.nextInt(9000));
        synchronized (st.captchas) {
            st.captchas.put(sessionId, code);
        }
        // segments a..g of each digit, as bits 0..6
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] seg = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 16, 3, 12}, {2, 28, 12, 3}, {0, 16, 3, 12}, {0, 2, 3, 12}, {2, 14, 12, 3}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < 4; i++) {
            int mask = masks[code.charAt(i) - '0'];
            for (int k = 0; k < 7; k++) {
                if ((mask & (1 << k)) != 0) {
                    g.fillRect(10 + i * 22 + seg[k][0], 4 + seg[k][1], seg[k][2], seg[k][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The red, green and blue of each pixel of the image shrunk to 8x8, or null when the bytes are no image. */
    private static int[] thumbnail(byte[] bytes) {
        BufferedImage img;
        try {
            img = bytes == null ? null : ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) {
            return null;
        }
        BufferedImage small = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(img, 0, 0, 8, 8, null);
        g.dispose();
        int[] out = new int[8 * 8 * 3];
        for (int i = 0; i < 8 * 8; i++) {
            int rgb = small.getRGB(i % 8, i / 8);
            out[i * 3] = rgb >> 16 & 0xff;
            out[i * 3 + 1] = rgb >> 8 & 0xff;
            out[i * 3 + 2] = rgb & 0xff;
        }
        return out;
    }

    /** Two thumbnails of the same picture: a photo of it re-encoded or resized differs by a few levels only. */
    private static boolean samePicture(int[] a, int[] b) {
        long diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs(a[i] - b[i]);
        }
        return diff / a.length < 16;
    }

    /** GB 11643 ID number: 17 digits and a check character. */
    private static boolean validIdNum(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String mask(String v) {
        return v.length() <= 4 ? v : v.substring(0, 2) + "****" + v.substring(v.length() - 2);
    }

    // ------------------------------------------------------------------ files

    private JsonObject newFile(Call c, String fileName, String contentType, JsonObject owner) {
        String id = "f" + st.newId();
        String name = fileName == null || fileName.isEmpty() ? id : fileName.replaceAll("[/\\\\]", "_");
        JsonObject rec = o("fileUploadId", id, "fileName", name, "contentType", contentType,
                "url", c.base + "files/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"),
                "uploadUrl", c.base + "upload/" + id, "userId", owner == null ? 0 : l(owner, "userId"));
        synchronized (st) {
            st.list("files").add(rec);
        }
        return rec;
    }

    /** Keeps a file sent as multipart form data (the given field, else the first file) and answers its record. */
    JsonObject uploaded(Call c, String field) throws Call.Fail {
        String[] found = null;
        for (String[] f : c.files) {
            if (found == null || f[0].equals(field)) {
                found = f;
            }
        }
        if (found == null) {
            throw new Call.Fail(Call.MISSING_FIELD, "未提交相关信息：" + field);
        }
        JsonObject rec = newFile(c, found[1], "", c.userOrNull());
        synchronized (st.fileBytes) {
            st.fileBytes.put(s(rec, "fileUploadId"), found[2].getBytes(StandardCharsets.ISO_8859_1));
        }
        return rec;
    }

    void putFile(String id, byte[] bytes) {
        if (st.find("files", "fileUploadId", id) != null) {
            synchronized (st.fileBytes) {
                st.fileBytes.put(id, bytes);
            }
        }
    }

    byte[] file(String idAndName) {
        synchronized (st.fileBytes) {
            return st.fileBytes.get(idAndName.split("/")[0]);
        }
    }

    // ------------------------------------------------------------------ content helpers

    private JsonObject school(Call c) throws Call.Fail {
        return st.need("schools", "drivingSchoolId", c.need("drivingSchoolId"), "驾校不存在");
    }

    private static JsonObject schoolView(JsonObject school) {
        return copy(school, "drivingSchoolId", "schoolName", "city", "province", "servicePhone", "servicePhoneIcon");
    }

    private JsonObject nearestSchool(Call c) {
        List<JsonObject> inCity = st.where("schools", "city", c.str("lbsCity"));
        if (c.str("lbsCity") == null || c.str("lbsCity").isEmpty() || inCity.isEmpty()) {
            inCity = st.where("schools", "province", c.str("lbsProvince"));
        }
        return first(sortByDistance(inCity.isEmpty() ? items(st.list("schools")) : inCity,
                c.dbl("lbsLatitude", 0), c.dbl("lbsLongitude", 0)));
    }

    /** An item meant for every school has drivingSchoolId 0 (or none). */
    private static boolean forSchool(JsonObject item, String schoolId) {
        return schoolId == null || l(item, "drivingSchoolId") == 0 || schoolId.equals(s(item, "drivingSchoolId"));
    }

    private JsonObject video(Call c) throws Call.Fail {
        return st.need("videos", "vodVideoId", c.need("vodVideoId"), "视频不存在");
    }

    private List<JsonObject> msgsFor(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : items(st.list("msgs"))) {
            if (l(m, "userId") == 0 || l(m, "userId") == l(u, "userId")) {
                list.add(m);
            }
        }
        return list;
    }

    private List<JsonObject> unreadMsgs(JsonObject u, boolean importantOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : msgsFor(u)) {
            if (!arrayOf(u, "readMsgIds").contains(new JsonPrimitive(l(m, "msgId"))) && (!importantOnly || b(m, "important"))) {
                list.add(m);
            }
        }
        return list;
    }

    private List<JsonObject> pendingEvals(JsonObject u, String evalBaseName) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : where(st.where("pendingEvals", "userId", s(u, "userId")), "evalBaseName", evalBaseName)) {
            list.add(e);
        }
        return list;
    }

    private JsonObject topic(Call c) throws Call.Fail {
        JsonObject t = st.find("topics", "snsTopicId", c.need("snsTopicId"));
        if (t == null) {
            throw new Call.Fail(102001, "该话题不存在！");
        }
        return t;
    }

    private JsonObject topicView(JsonObject t, JsonObject viewer) {
        JsonObject v = copy(t, "snsTopicId", "snsClubId", "content", "imgs", "videoUrl", "videoCoverImg", "location",
                "lbsProvince", "lbsCity", "createdAt");
        v.addProperty("clubName", s(st.find("clubs", "snsClubId", s(t, "snsClubId")), "name"));
        v.addProperty("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(l(t, "createdAt"))));
        v.add("publisher", profile(st.userById(l(t, "userId")), viewer));
        JsonArray praises = arrayOf(t, "praiseUserIds");
        v.addProperty("praiseCount", praises.size());
        v.addProperty("praiseCountTxt", countTxt(praises.size()));
        v.addProperty("isPraised", viewer != null && praises.contains(new JsonPrimitive(l(viewer, "userId"))));
        JsonArray replies = new JsonArray();
        for (JsonObject r : items(arrayOf(t, "replies"))) {
            JsonObject rv = copy(r, "snsReplyId", "content", "createdAt");
            rv.add("user", profile(st.userById(l(r, "userId")), viewer));
            replies.add(rv);
        }
        v.add("replies", replies);
        v.addProperty("replyCount", replies.size());
        v.addProperty("replyCountTxt", countTxt(replies.size()));
        v.addProperty("canDelete", viewer != null && l(viewer, "userId") == l(t, "userId"));
        return v;
    }

    private JsonObject subject(Call c) throws Call.Fail {
        JsonObject subject = st.find("subjects", "subjectId", c.need("subjectId"));
        if (subject == null) {
            throw new Call.Fail(253, "该科目暂未开通视频课程");
        }
        return subject;
    }

    private static JsonObject eduSubject(JsonObject u, JsonObject subject) {
        JsonArray lessons = new JsonArray();
        int finished = 0;
        int current = -1;
        JsonArray watched = arrayOf(u, "watchedVideoIds");
        JsonArray practiced = arrayOf(u, "practicedLessonIds");
        for (JsonObject lesson : items(subject.getAsJsonArray("lessons"))) {
            JsonObject lv = copy(lesson, "lessonId", "lessonName", "lessonThumbnail", "practiceQuestionIds");
            JsonArray videos = new JsonArray();
            boolean allWatched = true;
            for (JsonObject video : items(lesson.getAsJsonArray("videos"))) {
                JsonObject vv = copy(video, "videoId", "eduFileId", "videoName", "videoThumbnail", "videoSeconds");
                long secs = l(video, "videoSeconds");
                vv.addProperty("lessonId", l(lesson, "lessonId"));
                vv.addProperty("videoSecondsTxt", String.format("%02d:%02d", secs / 60, secs % 60));
                boolean done = watched.contains(new JsonPrimitive(l(video, "videoId")));
                vv.addProperty("isFinished", done);
                allWatched &= done;
                videos.add(vv);
            }
            boolean practiceDone = practiced.contains(new JsonPrimitive(l(lesson, "lessonId")));
            lv.add("videos", videos);
            lv.addProperty("videoIsFinished", allWatched);
            lv.addProperty("practiceIsFinished", practiceDone);
            lv.addProperty("isFinished", allWatched && practiceDone);
            if (allWatched && practiceDone) {
                finished++;
            } else if (current < 0) {
                current = lessons.size();
            }
            lessons.add(lv);
        }
        int total = lessons.size();
        return o("subjectName", s(subject, "subjectName"),
                "progress", finished == 0 && watched.size() == 0 ? 0 : finished == total ? 1 : 2,
                "progressTxt", "已完成" + finished + "/" + total + "课时",
                "currentLearningLessonPos", Math.max(current, 0), "lessons", lessons);
    }

    private static JsonObject subjectLessons(JsonObject u, JsonObject subject) {
        JsonArray lessons = new JsonArray();
        JsonArray watched = arrayOf(u, "watchedVideoIds");
        for (JsonObject lesson : items(subject.getAsJsonArray("lessons"))) {
            JsonObject lv = copy(lesson, "lessonId", "lessonName", "lessonDesc");
            JsonArray videos = new JsonArray();
            for (JsonObject video : items(lesson.getAsJsonArray("videos"))) {
                JsonObject vv = copy(video, "videoId", "videoName", "playUrl", "extension");
                vv.addProperty("isWatched", watched.contains(new JsonPrimitive(l(video, "videoId"))));
                videos.add(vv);
            }
            lv.add("videos", videos);
            lv.add("practice", o("lessonId", l(lesson, "lessonId"), "questionIds", s(lesson, "practiceQuestionIds"),
                    "isFinished", arrayOf(u, "practicedLessonIds").contains(new JsonPrimitive(l(lesson, "lessonId")))));
            lessons.add(lv);
        }
        return o("subjectName", s(subject, "subjectName"), "lessons", lessons);
    }

    // ------------------------------------------------------------------ small helpers

    static JsonArray arrayOf(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    private static void replaceIn(JsonArray a, String idField, JsonObject item) {
        removeFrom(a, idField, s(item, idField));
        a.add(item);
    }

    private static void removeFrom(JsonArray a, String idField, String id) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (id.equals(s(a.get(i).getAsJsonObject(), idField))) {
                a.remove(i);
            }
        }
    }

    static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    static List<JsonObject> sortByDistance(List<JsonObject> list, final double lat, final double lng) {
        List<JsonObject> out = new ArrayList<>(list);
        if (lat != 0 || lng != 0) {
            out.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject z) {
                    return Double.compare(distance(lat, lng, d(a, "latitude"), d(a, "longitude")),
                            distance(lat, lng, d(z, "latitude"), d(z, "longitude")));
                }
            });
        }
        return out;
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distanceTxt(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }
}
