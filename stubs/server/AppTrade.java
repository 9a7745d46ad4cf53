// Stand-in server: the app's REST calls for enrollment, shop orders, pay info (orders stay unpaid unless a test calls markPaid), car appointments and training hours.
package server;

import static server.AppApi.arrayOf;
import static server.AppApi.first;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AppTrade {
    static final int ENROLL_UNPAID = 2;
    static final int ENROLL_PAID = 3;
    static final int ENROLL_CANCELLED = 4;
    /** Merchant order states the order screens read: 15 paying, 1 paid and unused, 6 used. */
    static final int SHOP_UNPAID = 15;
    static final int SHOP_PAID = 1;

    private static final Map<String, String> STATUS_TXT = new LinkedHashMap<>();

    static {
        STATUS_TXT.put("PendingPayment", "待付款");
        STATUS_TXT.put("PendingConsumption", "待使用");
        STATUS_TXT.put("PendingEvaluation", "待评价");
        STATUS_TXT.put("Done", "已完成");
    }

    private final Store st;

    AppTrade(Store st) {
        this.st = st;
    }

    JsonElement handle(String key, Call c) throws Call.Fail {
        switch (key) {
            // ---------------------------------------------------------- enrollment
            case "enrollment/trainprice": {
                JsonObject school = school(c.need("drivingSchoolId"));
                boolean groupon = c.lng("isGroupon", 0) == 1;
                List<JsonObject> prices = new ArrayList<>();
                for (JsonObject p : where(st.where("trainPrices", "drivingSchoolId", s(school, "drivingSchoolId")),
                        "vehicleType", c.str("vehicleType"))) {
                    if (b(p, "groupon") == groupon) {
                        prices.add(p);
                    }
                }
                return o("trainPrices", prices, "enrollmentTemplate", l(school, "enrollmentTemplate"),
                        "needFaceAiIdCheck", b(school, "needFaceAiIdCheck"));
            }
            case "enrollment/miscoptions": {
                JsonObject opts = st.find("miscOptions", "drivingSchoolId", c.need("drivingSchoolId"));
                return opts != null ? opts : first(items(st.list("miscOptions")));
            }
            case "enrollment/admissionareas":
                return o("items", st.where("admissionAreas", "drivingSchoolId", c.need("drivingSchoolId")));
            case "enrollment/admissiondepartmets":
                return o("items", where(st.where("admissionDepartments", "drivingSchoolId", c.need("drivingSchoolId")),
                        "admissionAreaId", c.str("admissionAreaId")));
            case "enrollment/discountamount": {
                JsonObject price = trainPrice(c.need("fchrTrainPriceID"));
                float discount = discount(c.need("drivingSchoolId"), c.need("cerNum"));
                // realPrice: the price for this ID before the discount (the form subtracts the discount itself)
                return o("discountAmount", discount, "realPrice", (float) d(price, "flotRealPrice"));
            }
            case "enrollment/havependingdeal": {
                JsonObject u = c.user();
                for (JsonObject order : enrollOrders(u)) {
                    if (l(order, "status") == ENROLL_UNPAID && s(order, "drivingSchoolId").equals(c.str("drivingSchoolId", s(order, "drivingSchoolId")))) {
                        return new JsonPrimitive(true);
                    }
                }
                return new JsonPrimitive(false);
            }
            case "enrollment/createorder":
                return createEnrollment(c);
            case "enrollment/enrollmentorders": {
                List<JsonObject> list = enrollOrders(c.user());
                java.util.Collections.reverse(list);
                return o("enrollmentHistorys", list);
            }
            case "enrollment/cancelorder": {
                JsonObject order = ownOrder(c, "enrollment");
                if (!b(order, "canCancelOrder")) {
                    throw new Call.Fail(253, "该订单不能取消");
                }
                order.addProperty("status", ENROLL_CANCELLED);
                order.addProperty("statusTxt", "已取消");
                order.addProperty("canCancelOrder", false);
                c.say("订单已取消");
                return null;
            }
            case "enrollment/updateinfo": {
                JsonObject order = ownOrder(c, "enrollment");
                for (String f : new String[]{"idFrontImg", "idBackImg", "avatarImg", "residencePermitFrontImg", "residencePermitBackImg",
                        "motorbikeLicenseImg", "motorbikeViceLicenseImg"}) {
                    String v = c.str(f);
                    if (v != null && !v.isEmpty()) {
                        order.addProperty(f, v);
                        order.addProperty("needUpdate" + Character.toUpperCase(f.charAt(0)) + f.substring(1), false);
                    }
                }
                order.addProperty("needUploadIdInfo", false);
                c.say("资料已更新");
                return null;
            }
            case "enrollment/continuepay": {
                JsonObject order = payable(c);
                return copy(order, "orderId", "orderInfo", "expireTime");
            }
            case "enrollment/grouponcontract/create": {
                JsonObject u = c.user();
                JsonObject price = trainPrice(c.need("trainPriceId"));
                JsonObject contract = o("contractId", st.newId(), "userId", l(u, "userId"), "drivingSchoolId", c.need("drivingSchoolId"),
                        "name", c.need("name"), "contactPhone", c.need("contactPhone"), "cerTypeId", c.str("cerTypeId", ""),
                        "cerTypeName", c.str("cerTypeName", ""), "cerNum", c.need("cerNum"), "address", c.str("address", ""),
                        "trainPriceId", s(price, "fchrTrainPriceID"), "trainPriceName", s(price, "fchrTrainPriceName"),
                        "grouponName", c.str("grouponName", ""),
                        "contractUrl", c.str("contractTemplateUrl", "").isEmpty() ? s(price, "contractTemplateUrl") : c.str("contractTemplateUrl"),
                        "signatureUrl", "", "isPdfContract", true, "submitted", false);
                st.list("contracts").add(contract);
                return copy(contract, "contractId", "contractUrl");
            }
            case "enrollment/grouponcontract/uploadsignature": {
                JsonObject contract = contract(c);
                contract.addProperty("signatureUrl", s(new AppApi(st).uploaded(c, "sFile"), "url"));
                return copy(contract, "contractId", "contractUrl");
            }
            case "enrollment/grouponcontract/post": {
                JsonObject contract = contract(c);
                if (s(contract, "signatureUrl").isEmpty()) {
                    throw new Call.Fail(253, "请先签名");
                }
                contract.addProperty("submitted", true);
                c.say("提交成功");
                return null;
            }
            case "enrollment/contract/list": {
                JsonObject u = c.user();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject order : enrollOrders(u)) {
                    if (l(order, "status") == ENROLL_PAID) {
                        String url = s(trainPrice(s(order, "trainPriceID")), "contractTemplateUrl");
                        list.add(o("isPdfContract", url.toLowerCase().endsWith(".pdf"), "contractUrl", java.util.Collections.singletonList(url),
                                "trainPriceName", s(order, "trainPriceName")));
                    }
                }
                for (JsonObject contract : st.where("contracts", "userId", s(u, "userId"))) {
                    if (b(contract, "submitted")) {
                        list.add(o("isPdfContract", b(contract, "isPdfContract"), "contractUrl", java.util.Collections.singletonList(s(contract, "contractUrl")),
                                "trainPriceName", s(contract, "trainPriceName")));
                    }
                }
                return o("items", where(list, "isPdfContract", c.str("isPdfContract")));
            }
            case "pointshop/availpaymentpoint": {
                JsonObject u = c.user();
                long max = (long) (c.dbl("goodsAmount", 0) * 100 * 0.1);
                long avail = Math.max(0, Math.min(l(u, "points"), max));
                return o("availPoint", (float) avail, "availPointEqualMoney", avail / 100f);
            }

            // ---------------------------------------------------------- shop
            case "ecommerce/merchant/listbycategorytype": {
                JsonArray out = new JsonArray();
                for (JsonObject m : where(st.where("merchants", "drivingSchoolId", c.str("drivingSchoolId")),
                        "merchantCategoryType", c.need("merchantCategoryType"))) {
                    out.add(copy(m, "merchantId", "merchantName", "contactPhone"));
                }
                return out;
            }
            case "ecommerce/merchant/goodscategory/list":
                return o("items", arrayOf(merchant(c.need("merchantId")), "categories"));
            case "ecommerce/goods/fetch": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : where(st.where("goods", "merchantId", c.need("merchantId")),
                        "merchantGoodsCategoryId", "0".equals(c.str("merchantGoodsCategoryId")) ? "" : c.str("merchantGoodsCategoryId"))) {
                    JsonObject sku = first(items(g.getAsJsonArray("skus")));
                    JsonObject v = copy(g, "goodsId", "merchantId", "merchantOrderType", "goodsName", "label", "avgScore");
                    v.addProperty("icon", s(sku, "icon"));
                    v.addProperty("price", d(sku, "price"));
                    v.addProperty("priceDescription", s(sku, "priceDescription"));
                    list.add(v);
                }
                JsonObject out = new JsonObject();
                out.add("items", page(list, c, out));
                return out;
            }
            case "ecommerce/goods/detail": {
                JsonObject g = goods(c.need("goodsId"));
                JsonObject m = st.find("merchants", "merchantId", s(g, "merchantId"));
                JsonArray skus = new JsonArray();
                for (JsonObject sku : items(g.getAsJsonArray("skus"))) {
                    JsonObject v = sku.deepCopy();
                    v.addProperty("goodsName", s(g, "goodsName"));
                    skus.add(v);
                }
                JsonObject info = copy(g, "goodsId", "goodsName", "avgScore", "introduce", "merchantOrderType");
                info.add("merchantInfo", copy(m, "merchantId", "merchantName", "contactPhone"));
                return o("goodsInfo", info, "skus", skus);
            }
            case "ecommerce/goods/insurance": {
                JsonObject ins = st.need("insurance", "drivingSchoolId", c.need("drivingSchoolId"), "正在建设中");
                JsonObject v = ins.deepCopy();
                v.add("merchantInfo", copy(st.find("merchants", "merchantId", s(ins, "merchantId")), "merchantId", "merchantName", "contactPhone"));
                return v;
            }
            case "ecommerce/goods/comment/fetch": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject cm : items(arrayOf(goods(c.need("goodsId")), "comments"))) {
                    JsonObject v = copy(cm, "score", "content", "created", "imgs");
                    v.add("user", copy(st.userById(l(cm, "userId")), "name", "avatar"));
                    list.add(v);
                }
                JsonObject out = new JsonObject();
                out.add("comments", page(list, c, out));
                return out;
            }
            case "ecommerce/order/create":
                return createShopOrder(c);
            case "ecommerce/order/get": {
                JsonObject order = ownOrder(c, "shop");
                return copy(order, "orderId", "amount", "paid", "created", "merchantOrders");
            }
            case "ecommerce/order/status": {
                JsonObject order = ownOrder(c, "shop");
                return merchantOrderStatus(order, first(items(order.getAsJsonArray("merchantOrders"))));
            }
            case "ecommerce/order/fetch": {
                JsonObject u = c.user();
                String want = c.str("status", "");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject order : where(st.where("orders", "userId", s(u, "userId")), "kind", "shop")) {
                    for (JsonObject mo : items(order.getAsJsonArray("merchantOrders"))) {
                        String state = l(mo, "status") == SHOP_UNPAID ? "PendingPayment" : l(mo, "status") == SHOP_PAID ? "PendingConsumption"
                                : b(mo, "evaluated") ? "Done" : "PendingEvaluation";
                        if (want.isEmpty() || want.equals(state)) {
                            JsonObject v = copy(mo, "merchantOrderId", "merchantName", "status", "orderSkus");
                            v.addProperty("orderId", s(order, "orderId"));
                            v.addProperty("statusTxt", STATUS_TXT.get(state));
                            v.addProperty("created", s(order, "created"));
                            list.add(0, v);
                        }
                    }
                }
                JsonObject out = new JsonObject();
                out.add("items", page(list, c, out));
                return out;
            }
            case "ecommerce/order/remove": {
                JsonObject order = ownOrder(c, "shop");
                if (b(order, "paid")) {
                    throw new Call.Fail(253, "已支付的订单不能删除");
                }
                st.list("orders").remove(order);
                return null;
            }
            case "ecommerce/order/applyforrefund": {
                JsonObject order = ownOrder(c, "shop");
                if (!b(order, "paid")) {
                    throw new Call.Fail(253, "订单未支付");
                }
                order.addProperty("refundRequested", true);
                c.say("退款申请已提交");
                return null;
            }
            case "ecommerce/order/countperstatus": {
                // the "我的" tab asks before anyone has logged in too: no orders then
                JsonObject u = c.userOrNull();
                int unpaid = 0;
                int unused = 0;
                int unrated = 0;
                for (JsonObject order : u == null ? new ArrayList<JsonObject>()
                        : where(st.where("orders", "userId", s(u, "userId")), "kind", "shop")) {
                    for (JsonObject mo : items(order.getAsJsonArray("merchantOrders"))) {
                        long status = l(mo, "status");
                        unpaid += status == SHOP_UNPAID ? 1 : 0;
                        unused += status == SHOP_PAID ? 1 : 0;
                        unrated += status == 6 && !b(mo, "evaluated") ? 1 : 0;
                    }
                }
                int total = unpaid + unused + unrated;
                return o("totalPendingCount", total, "totalPendingCountTxt", countTxt(total),
                        "pendingPaymentCount", unpaid, "pendingPaymentCountTxt", countTxt(unpaid),
                        "pendingConsumptionCount", unused, "pendingConsumptionCountTxt", countTxt(unused),
                        "pendingEvaluationCount", unrated, "pendingEvaluationCountTxt", countTxt(unrated));
            }
            case "ecommerce/merchant/order/status": {
                String id = c.need("merchantOrderId");
                for (JsonObject order : st.where("orders", "kind", "shop")) {
                    for (JsonObject mo : items(order.getAsJsonArray("merchantOrders"))) {
                        if (id.equals(s(mo, "merchantOrderId"))) {
                            return merchantOrderStatus(order, mo);
                        }
                    }
                }
                throw new Call.Fail(404, "订单不存在");
            }
            case "partnertraing/fetchsku": {
                JsonObject u = c.user();
                JsonArray out = new JsonArray();
                for (JsonObject order : where(st.where("orders", "userId", s(u, "userId")), "kind", "shop")) {
                    for (JsonObject mo : items(order.getAsJsonArray("merchantOrders"))) {
                        JsonObject m = st.find("merchants", "merchantId", s(mo, "merchantId"));
                        if (b(order, "paid") && l(m, "merchantCategoryType") == 2 && s(m, "drivingSchoolId").equals(c.str("drivingSchoolId", s(m, "drivingSchoolId")))) {
                            for (JsonElement sku : mo.getAsJsonArray("orderSkus")) {
                                out.add(sku);
                            }
                        }
                    }
                }
                return o("orderSkus", out);
            }

            // ---------------------------------------------------------- pay info (billing stand-ins answer unpaid)
            case "ecommerce/pay/wxpayinfo": {
                JsonObject order = payable(c);
                JsonObject cfg = st.obj("payment");
                String nonce = Long.toHexString(Store.RANDOM.nextLong());
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String prepay = "wx" + Store.md5(s(order, "orderId") + time).substring(0, 24);
                // The sign is the uppercase MD5 of these fields with no "&key=" merchant API key
                // appended, unlike WeChat Pay's app-payment signature, which appends the merchant
                // key before hashing. The prepay id is also built here from the order id and the
                // time, whereas WeChat Pay issues it from a unified-order request, so the pair is
                // not valid for a real payment.
                String sign = Store.md5("appid=" + s(cfg, "wechatAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + s(cfg, "wechatPartnerId") + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase();
                return o("appId", s(cfg, "wechatAppId"), "partnerId", s(cfg, "wechatPartnerId"), "prepayId", prepay,
                        "mpackage", "Sign=WXPay", "nonceStr", nonce, "timestamp", time, "sign", sign);
            }
            case "ecommerce/pay/alipayinfo":
                return o("orderInfo", alipayOrderInfo(st, payable(c)));
            case "ecommerce/pay/unionpayinfo": {
                JsonObject order = payable(c);
                // The tn is made up here from a hash of the order id and the clock, whereas
                // UnionPay issues a transaction number from its own order request, so no real
                // payment can start from it.
                String tn = String.valueOf(Math.abs(Store.md5(s(order, "orderId") + System.nanoTime()).hashCode())) + System.currentTimeMillis() % 100000;
                return o("tn", tn, "mode", "01");
            }
            case "testscan": {
                JsonObject u = c.user();
                JsonObject last = null;
                for (JsonObject order : st.where("orders", "userId", s(u, "userId"))) {
                    last = order;
                }
                return last == null ? o("id", "", "state", "NONE") : o("id", s(last, "orderId"), "state", b(last, "paid") ? "PAID" : "UNPAID");
            }

            // ---------------------------------------------------------- training hours
            case "dfss/traininghour/skulist":
                return o("items", st.where("trainingHourSkus", "drivingSchoolId", s(c.student(), "drivingSchoolId")));
            case "dfss/traininghour/createskuorder": {
                JsonObject u = c.student();
                JsonObject sku = st.find("trainingHourSkus", "priceToken", c.need("priceToken"));
                if (sku == null) {
                    throw new Call.Fail(253, "价格已变化，请重新选择");
                }
                JsonObject order = newOrder("hour", u, d(sku, "payAmount"), s(sku, "lessonName") + s(sku, "hour") + "课时");
                order.addProperty("hours", l(sku, "hour"));
                return o("orderId", s(order, "orderId"));
            }

            // ---------------------------------------------------------- car appointments
            case "carappt/check":
                c.student();
                return null;
            case "carappt/dfss/plansearchdate": {
                JsonObject u = c.student();
                long min = Long.MAX_VALUE;
                long max = Long.MIN_VALUE;
                for (JsonObject p : st.where("plans", "drivingSchoolId", s(u, "drivingSchoolId"))) {
                    if (l(p, "dayOffset") < 1) {
                        continue;
                    }
                    min = Math.min(min, l(p, "dayOffset"));
                    max = Math.max(max, l(p, "dayOffset"));
                }
                if (min > max) {
                    min = 1;
                    max = 1;
                }
                return o("prompt", s(st.obj("environment"), "carApptPrompt"), "minDate", ymd((int) min), "maxDate", ymd((int) max));
            }
            case "carappt/dfss/trainingbaselist":
                return o("items", st.where("trainingBases", "drivingSchoolId", s(c.student(), "drivingSchoolId")));
            case "carappt/dfss/progress": {
                JsonObject u = c.student();
                JsonObject school = school(s(u, "drivingSchoolId"));
                return o("prompt", s(st.obj("environment"), "carApptPrompt"), "trainingWayRemark", s(school, "trainingWayRemark"),
                        "supportAllTrainingWays", b(school, "supportAllTrainingWays"),
                        "carApptUrlOfTrainingHourPurchase", s(school, "carApptUrlOfTrainingHourPurchase"),
                        "items", arrayOf(u, "progress"));
            }
            case "carappt/dfss/availableplans_new":
                return o("plans", availablePlans(c, c.student()));
            case "carappt/dfss/availableplangrpbydate": {
                Map<String, JsonArray> byDate = new LinkedHashMap<>();
                for (JsonObject p : availablePlans(c, c.student())) {
                    if (!byDate.containsKey(s(p, "datingCarDate"))) {
                        byDate.put(s(p, "datingCarDate"), new JsonArray());
                    }
                    byDate.get(s(p, "datingCarDate")).add(p);
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
                    out.add(o("datingCarDate", e.getKey(), "dayOfWeek", Store.weekDay(e.getKey()), "plans", e.getValue()));
                }
                return o("items", out);
            }
            case "carappt/dfss/vehiclelist_new": {
                JsonObject u = c.student();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : matchingPlans(u, c.need("datingCarDate"), c.need("trainingTimeSlotId"), c.str("lessonId"), null)) {
                    if (free(p) > 0 && (c.str("trainingBaseId") == null || c.str("trainingBaseId").equals(s(p, "trainingBaseId")))) {
                        out.add(copy(p, "coachName", "coachAvatar", "vehicleNum", "vehiclePlateNum", "vehicleTypeName"));
                    }
                }
                return o("items", out);
            }
            case "carappt/dfss/addplan":
                return addPlan(c);
            case "carappt/dfss/cancelplan": {
                JsonObject u = c.student();
                for (JsonObject booking : bookings(c, u)) {
                    JsonObject plan = st.find("plans", "planId", s(booking, "planId"));
                    if (l(plan, "dayOffset") <= 0) {
                        throw new Call.Fail(253, "当天及以前的预约不能取消");
                    }
                    st.list("bookings").remove(booking);
                }
                c.say("取消成功");
                return null;
            }
            case "carappt/dfss/studentplans":
            case "carappt/dfss/studenttodayplans": {
                JsonObject u = c.student();
                JsonArray out = new JsonArray();
                for (JsonObject booking : st.where("bookings", "userId", s(u, "userId"))) {
                    JsonObject plan = st.find("plans", "planId", s(booking, "planId"));
                    if (key.endsWith("studentplans") || l(plan, "dayOffset") == 0) {
                        out.add(bookingView(booking, plan));
                    }
                }
                return o("plans", out);
            }
            case "carappt/dfss/schoolbuslist": {
                JsonArray out = new JsonArray();
                for (JsonObject line : st.where("busLines", "drivingSchoolId", s(c.student(), "drivingSchoolId"))) {
                    out.add(copy(line, "schoolBusId", "lineName", "drivingSchoolId"));
                }
                return o("items", out);
            }
            case "carappt/dfss/setschoolbus": {
                JsonObject u = c.student();
                JsonObject line = st.need("busLines", "schoolBusId", c.need("schoolBusId"), "班车线路不存在");
                for (JsonObject booking : bookings(c, u)) {
                    booking.addProperty("schoolBusId", s(line, "schoolBusId"));
                }
                c.say("已设置班车：" + s(line, "lineName"));
                return null;
            }
            case "dfss/vipmeal/list":
                return o("items", st.where("vipMeals", "drivingSchoolId", s(c.student(), "drivingSchoolId")));
            case "dfss/vipmeal/post": {
                JsonObject u = c.student();
                JsonObject meal = st.need("vipMeals", "vipMealId", c.need("vipMealId"), "套餐不存在");
                for (JsonObject booking : bookings(c, u)) {
                    booking.addProperty("vipMealName", s(meal, "name"));
                }
                c.say("已订餐：" + s(meal, "name"));
                return null;
            }
            case "carappt/dfss/sign":
            case "carappt/dfss/signlawroom": {
                JsonObject u = c.student();
                String qr = c.str("qrCode", "");
                int signed = 0;
                for (JsonObject booking : st.where("bookings", "userId", s(u, "userId"))) {
                    JsonObject plan = st.find("plans", "planId", s(booking, "planId"));
                    String id = c.str("datingCarId", c.str("ids", s(booking, "id")));
                    if (l(plan, "dayOffset") == 0 && id.contains(s(booking, "id"))) {
                        JsonObject base = st.find("trainingBases", "trainingBaseId", s(plan, "trainingBaseId"));
                        if (!qr.isEmpty() && !qr.equals(s(base, "signCode"))) {
                            throw new Call.Fail(253, "签到二维码不正确");
                        }
                        booking.addProperty("signed", true);
                        signed++;
                    }
                }
                if (signed == 0 && key.endsWith("sign")) {
                    throw new Call.Fail(253, "今天没有需要签到的预约");
                }
                c.say("签到成功");
                return null;
            }
            default:
                return Store.MISSING;
        }
    }

    // ------------------------------------------------------------------ orders and billing

    /** A test's stand-in for the merchant scanning a paid order's code: the merchant order is used (status 6). */
    void markUsed(String merchantOrderId) {
        for (JsonObject order : st.where("orders", "kind", "shop")) {
            for (JsonObject mo : items(order.getAsJsonArray("merchantOrders"))) {
                if (merchantOrderId.equals(s(mo, "merchantOrderId"))) {
                    mo.addProperty("status", 6);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no merchant order " + merchantOrderId);
    }

    /** A test's stand-in for the payment provider's notice. */
    void markPaid(String orderId) {
        JsonObject order = st.find("orders", "orderId", orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.addProperty("paid", true);
        switch (s(order, "kind")) {
            case "enrollment":
                order.addProperty("status", ENROLL_PAID);
                order.addProperty("statusTxt", "已支付");
                order.addProperty("canCancelOrder", false);
                break;
            case "shop":
                for (JsonObject mo : items(order.getAsJsonArray("merchantOrders"))) {
                    mo.addProperty("status", SHOP_PAID);
                }
                break;
            case "classChange":
                st.userById(l(order, "userId")).addProperty("trainPriceName", s(order, "trainPriceName"));
                break;
            case "hour": {
                JsonObject u = st.userById(l(order, "userId"));
                u.addProperty("boughtHours", l(u, "boughtHours") + l(order, "hours"));
                break;
            }
            default:
                break;
        }
    }

    private JsonObject newOrder(String kind, JsonObject u, double amount, String subject) {
        return newOrder(st, kind, u, amount, subject);
    }

    static JsonObject newOrder(Store st, String kind, JsonObject u, double amount, String subject) {
        String orderId = kind.substring(0, 1).toUpperCase() + System.currentTimeMillis() % 100000000 + st.newId();
        JsonObject order = o("orderId", orderId, "kind", kind, "userId", l(u, "userId"), "amount", amount, "subject", subject,
                "paid", false, "created", Store.now());
        order.addProperty("orderInfo", alipayOrderInfo(st, order));
        synchronized (st) {
            st.list("orders").add(order);
        }
        return order;
    }

    private static String alipayOrderInfo(Store st, JsonObject order) {
        JsonObject cfg = st.obj("payment");
        String biz = o("out_trade_no", s(order, "orderId"), "total_amount", String.format("%.2f", d(order, "amount")),
                "subject", s(order, "subject"), "product_code", "QUICK_MSECURITY_PAY").toString();
        // The values, including the biz_content JSON, are joined without URL-encoding, whereas
        // Alipay's app-pay order string encodes each value.
        String unsigned = "app_id=" + s(cfg, "alipayAppId") + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
        // The sign is an MD5 hex digest of the string plus the configured key, unlike Alipay,
        // where sign_type RSA2 means a base64 SHA256withRSA signature made with the merchant's
        // private key. Alipay would reject this signature.
        return unsigned + "&sign=" + Store.md5(unsigned + s(cfg, "alipayKey"));
    }

    /** The caller's unpaid order named by orderId, which a pay-info call may start paying. */
    private JsonObject payable(Call c) throws Call.Fail {
        JsonObject order = ownOrder(c, null);
        if (b(order, "paid") || ("enrollment".equals(s(order, "kind")) && l(order, "status") != ENROLL_UNPAID)) {
            throw new Call.Fail(253, "订单已支付或已取消");
        }
        order.addProperty("payMethod", c.str("payMethod", ""));
        return order;
    }

    private JsonObject ownOrder(Call c, String kind) throws Call.Fail {
        JsonObject u = c.user();
        JsonObject order = st.find("orders", "orderId", c.need("orderId"));
        if (order == null || l(order, "userId") != l(u, "userId") || (kind != null && !kind.equals(s(order, "kind")))) {
            throw new Call.Fail(404, "订单不存在");
        }
        return order;
    }

    private static JsonObject merchantOrderStatus(JsonObject order, JsonObject mo) {
        return o("merchantOrderId", s(mo, "merchantOrderId"), "merchantName", s(mo, "merchantName"), "status", l(mo, "status"),
                "qrCode", b(order, "paid") ? "DFSSORDER|" + s(mo, "merchantOrderId") : "");
    }

    String jdPage(Call c) {
        JsonObject order = st.find("orders", "orderId", c.str("orderId", ""));
        String text = order == null ? "订单不存在" : "京东白条支付：订单 " + s(order, "orderId") + "，金额 ￥"
                + String.format("%.2f", d(order, "jdBaiTiaoRealPrice") > 0 ? d(order, "jdBaiTiaoRealPrice") : d(order, "amount"))
                + "，" + (b(order, "paid") ? "已支付" : "未支付（本地服务不代收款）");
        return "<html><head><meta charset=\"utf-8\"><title>京东白条</title></head><body><p>" + text + "</p></body></html>";
    }

    private JsonObject createEnrollment(Call c) throws Call.Fail {
        JsonObject u = c.user();
        String phone = c.need("phoneNum");
        if (!phone.matches("1\\d{10}")) {
            throw new Call.Fail(253, "请输入正确的手机号");
        }
        c.need("name");
        String cerNumber = c.need("cerNumber");
        JsonObject price = trainPrice(c.need("trainPriceID"));
        String schoolId = c.need("drivingSchoolId");
        for (JsonObject order : enrollOrders(u)) {
            if (l(order, "status") == ENROLL_UNPAID && schoolId.equals(s(order, "drivingSchoolId"))) {
                throw new Call.Fail(253, "您有未支付的报名订单，请先处理");
            }
        }
        float discount = discount(schoolId, cerNumber);
        float real = (float) d(price, "flotRealPrice") - discount;
        float points = Math.min((float) c.dbl("paymentPoint", 0), (float) l(u, "points"));
        JsonObject order = newOrder("enrollment", u, real - points / 100f, s(price, "fchrTrainPriceName"));
        for (Map.Entry<String, JsonElement> e : c.p.entrySet()) {
            // kept under the camel-case name the server answers with (the form sends "ApplicationType")
            String key = Character.toLowerCase(e.getKey().charAt(0)) + e.getKey().substring(1);
            if (!order.has(key)) {
                order.add(key, e.getValue());
            }
        }
        JsonObject school = school(schoolId);
        String expire = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new Date(System.currentTimeMillis() + l(school, "orderEffectiveHours") * 3600000L));
        order.addProperty("enrollmentId", "E" + st.newId());
        order.addProperty("status", ENROLL_UNPAID);
        order.addProperty("statusTxt", "待支付");
        order.addProperty("payTypeTxt", "在线支付");
        order.addProperty("payMethodTxt", "");
        order.addProperty("trainPriceName", s(price, "fchrTrainPriceName"));
        order.addProperty("originalPrice", s(price, "flotPrice"));
        order.addProperty("realPrice", String.format("%.2f", real));
        order.addProperty("paymentAmount", String.format("%.2f", d(order, "amount")));
        order.addProperty("jdBaiTiaoRealPrice", s(price, "jdBaiTiaoRealPrice"));
        order.addProperty("paymentPoint", points);
        order.addProperty("paymentPointEqualMoeny", points / 100f);
        order.addProperty("isMotorbike", l(price, "isMotorbike"));
        order.addProperty("expireTime", expire);
        order.addProperty("canCancelOrder", true);
        order.addProperty("needUploadIdInfo", false);
        for (String f : new String[]{"AvatarImg", "IdFrontImg", "IdBackImg", "ResidencePermitFrontImg", "ResidencePermitBackImg",
                "MotorbikeLicenseImg", "MotorbikeViceLicenseImg"}) {
            order.addProperty("needUpdate" + f, false);
        }
        order.addProperty("bdPromotion", s(school, "bdPromotion"));
        order.addProperty("effectiveHour", s(school, "orderEffectiveHours"));
        c.say("报名订单已创建，请尽快支付");
        return copy(order, "orderId", "orderInfo", "bdPromotion", "effectiveHour", "expireTime");
    }

    private List<JsonObject> enrollOrders(JsonObject u) {
        return where(st.where("orders", "userId", s(u, "userId")), "kind", "enrollment");
    }

    private float discount(String schoolId, String cerNum) {
        for (JsonObject rule : st.where("discountRules", "drivingSchoolId", schoolId)) {
            if (cerNum.startsWith(s(rule, "cerPrefix"))) {
                return (float) d(rule, "amount");
            }
        }
        return 0;
    }

    private JsonObject createShopOrder(Call c) throws Call.Fail {
        JsonObject u = c.user();
        JsonArray skus = c.arr("skus");
        if (skus.size() == 0) {
            throw new Call.Fail(Call.MISSING_FIELD, "请选择商品");
        }
        String mobile = c.str("mobileNum", "");
        if (!mobile.isEmpty()) {
            new AppApi(st).useSms(mobile, c.need("shortMsgCode"));
        }
        Map<String, JsonObject> byMerchant = new LinkedHashMap<>();
        double amount = 0;
        for (JsonElement e : skus) {
            JsonObject want = e.getAsJsonObject();
            JsonObject goods = null;
            JsonObject sku = null;
            for (JsonObject g : items(st.list("goods"))) {
                for (JsonObject x : items(g.getAsJsonArray("skus"))) {
                    if (s(x, "skuId").equals(s(want, "skuId"))) {
                        goods = g;
                        sku = x;
                    }
                }
            }
            if (sku == null) {
                throw new Call.Fail(404, "商品不存在或已下架");
            }
            long count = Math.max(1, l(want, "purchaseCount"));
            amount += d(sku, "price") * count;
            JsonObject m = st.find("merchants", "merchantId", s(goods, "merchantId"));
            JsonObject mo = byMerchant.get(s(m, "merchantId"));
            if (mo == null) {
                mo = o("merchantOrderId", "M" + st.newId(), "merchantId", l(m, "merchantId"), "merchantName", s(m, "merchantName"),
                        "status", SHOP_UNPAID, "orderSkus", new JsonArray());
                byMerchant.put(s(m, "merchantId"), mo);
            }
            mo.getAsJsonArray("orderSkus").add(o("merchantOrderSkuId", st.newId(), "skuId", s(sku, "skuId"),
                    "goodsId", l(goods, "goodsId"), "goodsName", s(goods, "goodsName"), "skuName", s(sku, "skuName"),
                    "priceDescription", s(sku, "priceDescription"), "icon", s(sku, "icon"), "price", d(sku, "price"),
                    "purchaseCount", count, "extraInfo", s(want, "extraInfo")));
        }
        JsonObject order = newOrder("shop", u, amount, "商城订单");
        order.addProperty("mobileNum", mobile);
        order.add("merchantOrders", Store.j(byMerchant.values()));
        JsonArray names = new JsonArray();
        for (JsonObject mo : byMerchant.values()) {
            names.add(o("merchantName", s(mo, "merchantName")));
        }
        c.say("下单成功");
        return o("orderId", s(order, "orderId"), "amount", amount, "items", names);
    }

    private JsonObject contract(Call c) throws Call.Fail {
        JsonObject contract = st.find("contracts", "contractId", c.need("contractId"));
        if (contract == null || l(contract, "userId") != c.userId()) {
            throw new Call.Fail(404, "合同不存在");
        }
        return contract;
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject school(String id) throws Call.Fail {
        return st.need("schools", "drivingSchoolId", id, "驾校不存在");
    }

    private JsonObject trainPrice(String id) throws Call.Fail {
        return st.need("trainPrices", "fchrTrainPriceID", id, "班型不存在");
    }

    private JsonObject merchant(String id) throws Call.Fail {
        return st.need("merchants", "merchantId", id, "商户不存在");
    }

    private JsonObject goods(String id) throws Call.Fail {
        return st.need("goods", "goodsId", id, "商品不存在或已下架");
    }

    // ------------------------------------------------------------------ car appointments

    private static String ymd(int dayOffset) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.DAY_OF_MONTH, dayOffset);
        return cal.get(java.util.Calendar.YEAR) + "-" + (cal.get(java.util.Calendar.MONTH) + 1) + "-" + cal.get(java.util.Calendar.DAY_OF_MONTH);
    }

    private int free(JsonObject plan) {
        return (int) l(plan, "capacity") - st.where("bookings", "planId", s(plan, "planId")).size();
    }

    /** The school's plans on the date and time slot, optionally of a lesson and a vehicle. */
    private List<JsonObject> matchingPlans(JsonObject u, String date, String slotId, String lessonId, String vehicleNum) {
        Date day = Store.parseDate(date);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : where(where(where(st.where("plans", "drivingSchoolId", s(u, "drivingSchoolId")),
                "trainingTimeSlotId", slotId), "lessonID", lessonId), "vehicleNum", vehicleNum)) {
            if (day != null && day.equals(Store.parseDate(Store.date((int) l(p, "dayOffset"))))) {
                out.add(p);
            }
        }
        return out;
    }

    private List<JsonObject> availablePlans(Call c, JsonObject u) {
        Date from = Store.parseDate(c.str("fromDate", ""));
        Date to = Store.parseDate(c.str("toDate", ""));
        Map<String, JsonObject> slots = new LinkedHashMap<>();
        for (JsonObject p : where(where(where(st.where("plans", "drivingSchoolId", s(u, "drivingSchoolId")),
                "trainingBaseId", c.str("trainingBaseId")), "vehicleNum", c.str("vehicleNum")), "trainingWay", c.str("trainingWay"))) {
            String date = Store.date((int) l(p, "dayOffset"));
            Date day = Store.parseDate(date);
            if (l(p, "dayOffset") < 1 || (from != null && day.before(from)) || (to != null && day.after(to))) {
                continue;
            }
            String slot = date + "/" + s(p, "trainingTimeSlotId") + "/" + s(p, "lessonID");
            JsonObject v = slots.get(slot);
            if (v == null) {
                v = copy(p, "lessonID", "lessonName", "trainingTimeSlotId", "trainingTimeSlotName", "morning", "evening",
                        "disableGetVehicleByTimeSlot");
                v.addProperty("datingCarDate", date);
                v.addProperty("dayOfWeek", Store.weekDay(date));
                v.addProperty("vehicleNum", c.str("vehicleNum", ""));
                v.addProperty("full", true);
                slots.put(slot, v);
            }
            if (free(p) > 0 && !bookedSlot(u, p)) {
                v.addProperty("full", false);
            }
        }
        return new ArrayList<>(slots.values());
    }

    /** Whether the student has booked a plan on the plan's day and time slot. */
    private boolean bookedSlot(JsonObject u, JsonObject plan) {
        for (JsonObject booking : st.where("bookings", "userId", s(u, "userId"))) {
            JsonObject bp = st.find("plans", "planId", s(booking, "planId"));
            if (l(bp, "dayOffset") == l(plan, "dayOffset") && s(bp, "trainingTimeSlotId").equals(s(plan, "trainingTimeSlotId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject addPlan(Call c) throws Call.Fail {
        JsonObject u = c.student();
        String date = c.need("datingCarDate");
        String slot = c.need("trainingTimeSlotId");
        List<JsonObject> plans = matchingPlans(u, date, slot, c.str("lessonId"), c.str("vehicleNum"));
        if (plans.isEmpty()) {
            throw new Call.Fail(404, "该计划不存在");
        }
        if (bookedSlot(u, plans.get(0))) {
            throw new Call.Fail(253, "您已预约了该时段");
        }
        JsonObject plan = null;
        for (JsonObject p : plans) {
            if (plan == null && free(p) > 0) {
                plan = p;
            }
        }
        if (plan == null) {
            throw new Call.Fail(253, "该时段已约满，请选择其他时段");
        }
        List<JsonObject> lines = st.where("busLines", "drivingSchoolId", s(u, "drivingSchoolId"));
        JsonObject booking = o("id", "B" + st.newId(), "userId", l(u, "userId"), "planId", l(plan, "planId"),
                "schoolBusId", "", "signed", false, "created", Store.now());
        st.list("bookings").add(booking);
        c.say("预约成功！\\n日期：" + date + " " + s(plan, "trainingTimeSlotName") + "\\n车辆：" + s(plan, "vehiclePlateNum"));
        return o("ids", s(booking, "id"), "defaultSelectedSchoolBusId", lines.isEmpty() ? "" : s(lines.get(0), "schoolBusId"),
                "showDialog", true, "showSchoolBus", !lines.isEmpty(), "mustSelectSchoolBus", false);
    }

    private List<JsonObject> bookings(Call c, JsonObject u) throws Call.Fail {
        String ids = c.has("ids") ? c.need("ids") : c.need("datingCarId");
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject booking = st.find("bookings", "id", id.trim());
            if (booking == null || l(booking, "userId") != l(u, "userId")) {
                throw new Call.Fail(404, "预约不存在");
            }
            out.add(booking);
        }
        return out;
    }

    private JsonObject bookingView(JsonObject booking, JsonObject plan) {
        String date = Store.date((int) l(plan, "dayOffset"));
        JsonObject base = st.find("trainingBases", "trainingBaseId", s(plan, "trainingBaseId"));
        JsonObject line = st.find("busLines", "schoolBusId", s(booking, "schoolBusId"));
        JsonObject v = copy(plan, "trainingTimeSlotName", "lessonName", "coachName", "vehicleTypeName");
        v.addProperty("ids", s(booking, "id"));
        v.addProperty("datingCarId", s(booking, "id"));
        v.addProperty("datingCarDate", date);
        v.addProperty("dayOfWeek", Store.weekDay(date));
        v.addProperty("cardNum", s(plan, "vehiclePlateNum"));
        v.addProperty("address", s(base, "address"));
        v.addProperty("trainingBaseName", s(base, "trainingBaseName"));
        v.addProperty("trainingBaseLatitude", d(base, "latitude"));
        v.addProperty("trainingBaseLongitude", d(base, "longitude"));
        v.addProperty("schoolBusLineName", s(line, "lineName"));
        v.addProperty("msg", b(booking, "signed") ? "已签到" : booking.has("vipMealName") ? "已订餐：" + s(booking, "vipMealName") : "");
        v.addProperty("isEvaled", 0);
        v.addProperty("canCancel", l(plan, "dayOffset") > 0);
        v.addProperty("canSign", l(plan, "dayOffset") == 0 && !b(booking, "signed"));
        v.addProperty("canChangeSchoolBus", l(plan, "dayOffset") > 0 && !st.where("busLines", "drivingSchoolId", s(plan, "drivingSchoolId")).isEmpty());
        v.addProperty("canSetVipMeal", l(plan, "dayOffset") > 0 && !st.where("vipMeals", "drivingSchoolId", s(plan, "drivingSchoolId")).isEmpty());
        return v;
    }
}
