// Stand-in server: the app's REST calls of the smaller screens (cart, points, class change, partner-training appointments, accidents, journals, binding a student, QR login, uploaded videos).
package server;

import static server.AppApi.arrayOf;
import static server.Store.b;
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

import java.util.Calendar;
import java.util.List;

class AppMore {
    private final Store st;

    AppMore(Store st) {
        this.st = st;
    }

    JsonElement handle(String key, Call c) throws Call.Fail {
        switch (key) {
            // ---------------------------------------------------------- student binding, QR login
            case "user/schoolinfo/post": {
                JsonObject u = c.user();
                String name = c.need("name");
                JsonObject record = st.find("studentRecords", "idCardNum", c.need("idCardNum").toUpperCase());
                if (record == null || !name.equals(s(record, "name"))) {
                    throw new Call.Fail(253, "未查到您的报名信息，请核对姓名和身份证号");
                }
                for (String f : new String[]{"studentNum", "drivingSchoolId", "trainPriceName", "learningStatus", "lessonInLearn"}) {
                    u.add(f, record.get(f));
                }
                c.say("绑定成功");
                return null;
            }
            case "sessiontoken/create": {
                JsonObject u = c.user();
                st.list("qrSessions").add(o("sessionId", c.need("sessionId"), "userId", l(u, "userId"), "at", Store.now()));
                c.say("已确认登录");
                return null;
            }

            // ---------------------------------------------------------- cart
            case "ecommerce/shoppingcart/fetch": {
                JsonArray out = new JsonArray();
                for (JsonObject line : items(arrayOf(c.user(), "cart"))) {
                    JsonObject[] gs = sku(s(line, "skuId"));
                    out.add(o("skuId", s(line, "skuId"), "goodsName", s(gs[0], "goodsName"), "skuName", s(gs[1], "skuName"),
                            "icon", s(gs[1], "icon"), "price", d(gs[1], "price"), "purchaseCount", l(line, "purchaseCount")));
                }
                return o("items", out);
            }
            case "ecommerce/shoppingcart/addsku":
            case "ecommerce/shoppingcart/editsku": {
                JsonObject u = c.user();
                String skuId = c.need("skuId");
                sku(skuId);
                long count = c.lng("purchaseCount", 1);
                JsonObject line = find(arrayOf(u, "cart"), "skuId", skuId);
                if (line == null) {
                    arrayOf(u, "cart").add(o("skuId", skuId, "purchaseCount", Math.max(1, count)));
                } else {
                    line.addProperty("purchaseCount", key.endsWith("addsku") ? l(line, "purchaseCount") + count : Math.max(1, count));
                }
                return null;
            }
            case "ecommerce/shoppingcart/removesku": {
                JsonArray cart = arrayOf(c.user(), "cart");
                JsonObject line = find(cart, "skuId", c.need("skuId"));
                if (line == null) {
                    throw new Call.Fail(404, "购物车中没有该商品");
                }
                cart.remove(line);
                return null;
            }

            // ---------------------------------------------------------- points
            case "pointshop/point":
                return o("point", l(c.user(), "points"));
            case "pointshop/pointloglist": {
                JsonObject out = new JsonObject();
                List<JsonObject> logs = items(arrayOf(c.user(), "pointLogs"));
                java.util.Collections.reverse(logs);
                out.add("items", page(logs, c, out));
                return out;
            }

            // ---------------------------------------------------------- class change
            case "dfss/classchange/get": {
                JsonObject u = c.student();
                JsonObject current = st.find("trainPrices", "fchrTrainPriceName", s(u, "trainPriceName"));
                JsonArray out = new JsonArray();
                for (JsonObject p : st.where("trainPrices", "drivingSchoolId", s(u, "drivingSchoolId"))) {
                    if (p != current && !b(p, "groupon") && d(p, "flotRealPrice") > d(current, "flotRealPrice")) {
                        out.add(o("trainPriceId", s(p, "fchrTrainPriceID"), "trainPriceName", s(p, "fchrTrainPriceName"),
                                "payAmount", String.format("%.2f", d(p, "flotRealPrice") - d(current, "flotRealPrice"))));
                    }
                }
                return o("trainPriceName", s(u, "trainPriceName"), "items", out);
            }
            case "dfss/classchange/createorder": {
                JsonObject u = c.student();
                JsonObject target = st.find("trainPrices", "fchrTrainPriceID", c.need("trainPriceId"));
                JsonObject current = st.find("trainPrices", "fchrTrainPriceName", s(u, "trainPriceName"));
                if (target == null || d(target, "flotRealPrice") <= d(current, "flotRealPrice")) {
                    throw new Call.Fail(253, "不能变更到该班型");
                }
                JsonObject order = AppTrade.newOrder(st, "classChange", u, d(target, "flotRealPrice") - d(current, "flotRealPrice"),
                        "变更班型：" + s(target, "fchrTrainPriceName"));
                order.addProperty("trainPriceName", s(target, "fchrTrainPriceName"));
                return o("orderId", s(order, "orderId"));
            }

            // ---------------------------------------------------------- partner training appointments
            case "partnertraining/appt/availabledate": {
                JsonObject u = c.user();
                ownSku(u, c.need("merchantOrderSkuId"));
                JsonArray out = new JsonArray();
                for (int day = 1; day <= 3; day++) {
                    for (JsonElement slot : st.list("ladderSlots")) {
                        String date = Store.date(day);
                        if (ladderAppt(date, slot.getAsString()) == null) {
                            out.add(o("apptDate", date, "timeSlot", slot.getAsString(), "dayOfWeek", Store.weekDay(date)));
                        }
                    }
                }
                return o("items", out);
            }
            case "partnertraining/appt/add": {
                JsonObject u = c.user();
                String skuId = c.need("merchantOrderSkuId");
                ownSku(u, skuId);
                String date = c.need("apptDate");
                String slot = c.need("timeSlot");
                if (ladderAppt(date, slot) != null) {
                    throw new Call.Fail(253, "该时间已被预约");
                }
                st.list("ladderAppts").add(o("apptId", st.newId(), "userId", l(u, "userId"), "merchantOrderSkuId", skuId,
                        "apptDate", date, "timeSlot", slot));
                c.say("预约成功");
                return null;
            }

            // ---------------------------------------------------------- evaluation of other services
            case "evaluation/object/question/postoption": {
                JsonObject u = c.user();
                long score = c.lng("score", 0);
                if (score < 1 || score > 5) {
                    throw new Call.Fail(253, "请先打分");
                }
                st.list("reviews").add(o("userId", l(u, "userId"), "evalBaseName", c.need("evalBaseName"), "score", score,
                        "content", c.str("content", ""), "created", Store.now()));
                c.say("评价成功，感谢您的反馈");
                return null;
            }

            // ---------------------------------------------------------- lists of the smaller screens
            case "sns/getuserclubs": {
                JsonObject u = st.find("users", "userId", c.has("userId") ? c.str("userId") : s(c.user(), "userId"));
                JsonArray out = new JsonArray();
                for (JsonElement id : arrayOf(u == null ? new JsonObject() : u, "clubIds")) {
                    out.add(st.find("clubs", "snsClubId", id.getAsString()));
                }
                return o("items", out);
            }
            case "vodvideo/add": {
                JsonObject u = c.user();
                JsonObject file = st.need("files", "fileUploadId", c.need("videoObjectKey"), "视频文件不存在，请重新上传");
                JsonObject v = o("vodVideoId", String.valueOf(st.newId()), "categoryId", "user", "userId", l(u, "userId"),
                        "title", c.need("title"), "coverImg", "", "summary", "", "publishTime", Store.date(0), "status", 0,
                        "statusTxt", "审核中", "slide", false, "recommended", false, "playUrl", s(file, "url"));
                st.list("videos").add(v);
                c.say("上传成功，审核通过后展示");
                return null;
            }
            case "vodvideo/listbyuserid":
                return o("items", st.where("videos", "userId", c.has("userId") ? c.str("userId") : s(c.user(), "userId")));
            case "autosvc/autovideo/list": {
                JsonObject out = new JsonObject();
                out.add("items", page(items(st.list("autoVideos")), c, out));
                return out;
            }
            case "electronjournal/list":
                return o("items", st.where("journals", "drivingSchoolId", c.str("drivingSchoolId")));
            case "qrcode/list":
                return o("items", st.where("qrCodes", "drivingSchoolId", c.str("drivingSchoolId")));
            case "busline/subwayferryinfo":
                return o("items", st.where("subwayFerry", "drivingSchoolId", c.str("drivingSchoolId")));
            case "schoolbus/linesforevaluation":
                return o("lines", st.where("busLines", "drivingSchoolId", c.str("drivingSchoolId")));
            case "schoolbus/realtimelocation": {
                // each bus is at the station whose time on its line it reached last (before the day's first, yesterday's last)
                Calendar now = Calendar.getInstance();
                int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                JsonArray out = new JsonArray();
                for (JsonObject line : st.where("busLines", "drivingSchoolId", c.str("drivingSchoolId"))) {
                    JsonObject at = null;
                    int since = 1440;
                    for (JsonObject station : items(line.getAsJsonArray("stations"))) {
                        for (JsonObject time : items(station.getAsJsonArray("stationTimes"))) {
                            String[] hm = s(time, "schooltime").split(":");
                            int ago = (minute - Integer.parseInt(hm[0]) * 60 - Integer.parseInt(hm[1]) + 1440) % 1440;
                            if (ago < since) {
                                at = station;
                                since = ago;
                            }
                        }
                    }
                    out.add(o("schoolBusId", s(line, "schoolBusId"), "lineName", s(line, "lineName"), "station", s(at, "station"),
                            "latitude", d(at, "latitude"), "longitude", d(at, "longitude"), "updatedAt", Store.now()));
                }
                return o("items", out);
            }
            case "dfss/teachingjournal/traininglessonlist": {
                JsonObject u = c.student();
                JsonArray out = new JsonArray();
                for (JsonObject booking : st.where("bookings", "userId", s(u, "userId"))) {
                    JsonObject plan = st.find("plans", "planId", s(booking, "planId"));
                    if (b(booking, "signed") || l(plan, "dayOffset") < 0) {
                        out.add(o("datingCarDate", Store.date((int) l(plan, "dayOffset")), "trainingTimeSlotName", s(plan, "trainingTimeSlotName"),
                                "lessonName", s(plan, "lessonName"), "coachName", s(plan, "coachName"), "vehiclePlateNum", s(plan, "vehiclePlateNum")));
                    }
                }
                return o("items", out);
            }
            case "accident/listforcoach":
            case "accident/listforrepairdept":
            case "accident/listforsecuritydept":
                return o("items", st.where("accidents", "drivingSchoolId", c.str("drivingSchoolId")));
            case "accident/repairappt/listforcoach":
            case "accident/repairappt/listforrepairdept": {
                JsonArray out = new JsonArray();
                for (JsonObject r : st.where("repairSchedules", "drivingSchoolId", c.str("drivingSchoolId"))) {
                    if (b(r, "booked")) {
                        String day = Store.date((int) l(r, "dayOffset"));
                        out.add(o("repairApptId", s(r, "repairApptId"), "scheduleTime", day + " " + s(r, "time"),
                                "scheduleTimeDayOfWeek", Store.weekDay(day)));
                    }
                }
                return o("items", out);
            }
            default:
                return Store.MISSING;
        }
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonObject o : items(a)) {
            if (value.equals(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** {goods, sku} of a sku id. */
    private JsonObject[] sku(String skuId) throws Call.Fail {
        for (JsonObject g : items(st.list("goods"))) {
            JsonObject x = find(g.getAsJsonArray("skus"), "skuId", skuId);
            if (x != null) {
                return new JsonObject[]{g, x};
            }
        }
        throw new Call.Fail(404, "商品不存在或已下架");
    }

    /** The caller must have paid for the partner-training order sku. */
    private void ownSku(JsonObject u, String merchantOrderSkuId) throws Call.Fail {
        for (JsonObject order : where(st.where("orders", "userId", s(u, "userId")), "kind", "shop")) {
            for (JsonObject mo : items(order.getAsJsonArray("merchantOrders"))) {
                if (b(order, "paid") && find(mo.getAsJsonArray("orderSkus"), "merchantOrderSkuId", merchantOrderSkuId) != null) {
                    return;
                }
            }
        }
        throw new Call.Fail(404, "未找到已支付的陪练订单");
    }

    private JsonObject ladderAppt(String date, String slot) {
        for (JsonObject a : st.where("ladderAppts", "apptDate", date)) {
            if (slot.equals(s(a, "timeSlot"))) {
                return a;
            }
        }
        return null;
    }
}
