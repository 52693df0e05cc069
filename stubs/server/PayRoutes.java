// Stand-in of the app's back end: paying (orders for a course, a VIP plan or a campaign sign-up, the payment
// provider's paid notice, the order status), the VIP page's and the member centre's data, the
// user's courses, bought courses and orders,
// and giving a bought course to friends (message, recommended words, poster, the friend's claim).
// An order is paid only when the payment provider's notice for it arrives at /pay/notify with the
// order's own sign; only then is the course the user's or the VIP time added.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.*;

public final class PayRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Every order made, paid or not, in the order made. */
    public static final List<JsonObject> orders = new ArrayList<>();
    /** Courses a user holds, bought or received, by user id: course id -> how ("buy" or gift id). */
    static final Map<String, Map<String, String>> owned = new HashMap<>();
    /** Gifts sent: id, course_id, user_id (giver), user_name, message, created_at, records. */
    public static final List<JsonObject> gifts = new ArrayList<>();

    static void add() {
        route("/v2/pay", true, PayRoutes::pay);
        route("/pay/notify", false, PayRoutes::notice);
        route("/order/status", true, PayRoutes::status);
        route("/vip/info", true, PayRoutes::vipInfo);
        route("/vip/end", true, PayRoutes::vipEnd);
        route("/member/info", true, PayRoutes::memberInfo);
        route("/v3/user/course", true, PayRoutes::myCourses);
        route("/v3/user/order", true, PayRoutes::myOrders);
        route("/user/purchase", true, PayRoutes::purchases);
        route("/course/detail/give", true, PayRoutes::give);
        route("/h5/give", true, PayRoutes::claim);
    }

    /** Whether the user holds the course, bought or received. */
    public static boolean owns(JsonObject user, String courseId) {
        return user != null && owned.getOrDefault(str(user, "id"), new HashMap<>()).containsKey(courseId);
    }

    /** Whether the user's VIP time runs today or later. */
    public static boolean vip(JsonObject user) {
        return user != null && "1".equals(str(user, "is_vip")) && !str(user, "vip_end_time").isEmpty()
                && str(user, "vip_end_time").compareTo(LocalDate.now().toString()) >= 0;
    }

    /** The course's gift rule ("course_id", "times", "days"), or null when it can't be given. */
    public static JsonObject giveRule(String courseId) {
        for (JsonElement e : table("give_rules")) {
            if (courseId.equals(str(e.getAsJsonObject(), "course_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's paid order of the course, or null. */
    private static JsonObject paidCourseOrder(JsonObject user, String courseId) {
        JsonObject order = null;
        for (JsonObject x : orders) {
            boolean mine = str(user, "id").equals(str(x, "user_id")) && "course".equals(str(x, "type"));
            order = mine && courseId.equals(str(x, "record_id")) && x.get("status").getAsInt() == 1 ? x : order;
        }
        return order;
    }

    /** The last day the user may give the bought course, or "" when it can't be given. */
    private static String giveEnd(JsonObject user, String courseId) {
        JsonObject rule = giveRule(courseId);
        JsonObject order = user == null ? null : paidCourseOrder(user, courseId);
        return rule == null || order == null ? ""
                : LocalDate.parse(str(order, "pay_time").substring(0, 10)).plusDays(Long.parseLong(str(rule, "days"))).toString();
    }

    /** The course detail's gift fields for the user. */
    public static void giveFields(JsonObject d, JsonObject user, String courseId) {
        d.addProperty("course_give_status", giveRule(courseId) != null ? "1" : "0");
        d.addProperty("course_give_end_time", giveEnd(user, courseId));
    }

    /**
     * Makes an unpaid order ("type": course, vip or activity, "record_id", "payment": alipay or wx) and
     * answers what the payment SDK is given: the channel as the app reads it ("alipay", or "" for
     * WeChat), the pay number and the order string with the provider's notice address. The older
     * course page's type "video" names a course (/video/{id}) and is that course's order.
     */
    private static JsonElement pay(Call c) {
        JsonObject order = new JsonObject();
        String type = "video".equals(c.p("type")) ? "course" : c.p("type");
        if ("course".equals(type)) {
            JsonObject course = find("courses", c.p("record_id"));
            if ("1".equals(str(course, "is_free"))) {
                throw new Refused("免费课程无需购买");
            }
            if (owns(c.user, str(course, "id"))) {
                throw new Refused("您已购买该课程");
            }
            // Members pay the member price where the course has one, as the course page shows it.
            boolean member = vip(c.user) && !str(course, "vip_price").isEmpty();
            order.addProperty("amount", str(course, member ? "vip_price" : "price"));
            order.addProperty("title", str(course, "title"));
            order.addProperty("cover", str(course, "cover"));
            order.addProperty("price", str(course, "price"));
        } else if ("vip".equals(c.p("type"))) {
            JsonObject plan = find("vip_plans", c.p("record_id"));
            order.addProperty("amount", str(plan, "1".equals(str(plan, "is_limit_time")) ? "cost_price" : "market_price"));
            order.addProperty("title", str(plan, "title"));
            order.addProperty("cover", "");
            order.addProperty("price", str(plan, "market_price"));
        } else if ("activity".equals(c.p("type"))) {
            CampaignRoutes.payOrder(c, order);
        } else {
            throw new Refused("订单类型错误");
        }
        if (!"alipay".equals(c.p("payment")) && !"wx".equals(c.p("payment"))) {
            throw new Refused("请选择支付方式");
        }
        String payNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", orders.size() + 1);
        String sign = new BigInteger(80, RANDOM).toString(16);
        order.addProperty("pay_no", payNo);
        order.addProperty("sign", sign);
        order.addProperty("user_id", str(c.user, "id"));
        order.addProperty("type", type);
        order.addProperty("record_id", c.p("record_id"));
        order.addProperty("payment", "alipay".equals(c.p("payment")) ? "支付宝" : "微信支付");
        order.addProperty("status", 0);
        order.addProperty("pay_time", "");
        orders.add(order);
        JsonObject d = new JsonObject();
        d.addProperty("pay_no", payNo);
        d.addProperty("payment", "alipay".equals(c.p("payment")) ? "alipay" : "");
        d.addProperty("sign", "out_trade_no=" + payNo + "&total_amount=" + str(order, "amount")
                + "&subject=" + str(order, "title") + "&notify_url={base}/pay/notify&sign=" + sign);
        return d;
    }

    private static JsonObject order(String payNo) {
        for (JsonObject o : orders) {
            if (payNo.equals(str(o, "pay_no"))) {
                return o;
            }
        }
        throw new Refused("订单不存在");
    }

    /**
     * The payment provider's notice that an order was paid ("out_trade_no", "sign" of the order
     * string). Marks the order paid once and gives the course or adds the VIP days.
     */
    private static JsonElement notice(Call c) {
        JsonObject order = order(c.p("out_trade_no"));
        if (!str(order, "sign").equals(c.p("sign"))) {
            throw new Refused("签名错误");
        }
        if (order.get("status").getAsInt() == 0) {
            order.addProperty("status", 1);
            order.addProperty("pay_time", LocalDateTime.now().format(TIME));
            JsonObject user = null;
            for (JsonObject u : users.values()) {
                user = str(order, "user_id").equals(str(u, "id")) ? u : user;
            }
            if ("activity".equals(str(order, "type"))) {
                CampaignRoutes.paid(order);
            } else if ("course".equals(str(order, "type"))) {
                owned.computeIfAbsent(str(order, "user_id"), k -> new HashMap<>()).put(str(order, "record_id"), "buy");
            } else if (user != null) {
                JsonObject plan = find("vip_plans", str(order, "record_id"));
                LocalDate from = vip(user) ? LocalDate.parse(str(user, "vip_end_time")) : LocalDate.now();
                user.addProperty("is_vip", "1");
                user.addProperty("vip_end_time", from.plusDays(Long.parseLong(str(plan, "days"))).toString());
                order.addProperty("vip_end_time", str(user, "vip_end_time") + " 23:59:59");
            }
        }
        return new JsonObject();
    }

    /** Status of the user's own order: 1 paid, 0 not yet. */
    private static JsonElement status(Call c) {
        JsonObject order = order(c.p("pay_no"));
        if (!str(order, "user_id").equals(str(c.user, "id"))) {
            throw new Refused("订单不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", order.get("status").getAsInt());
        return d;
    }

    /** The VIP plans (month first), the privileges and the three help pages. */
    private static JsonElement vipInfo(Call c) {
        JsonObject d = seed.getAsJsonObject("vip_pages").deepCopy();
        d.add("vip", table("vip_plans"));
        d.add("vip_privilege", table("vip_privileges"));
        return d;
    }

    private static JsonElement vipEnd(Call c) {
        JsonObject d = new JsonObject();
        d.addProperty("is_vip", vip(c.user) ? 1 : 0);
        d.addProperty("time", vip(c.user) ? str(c.user, "vip_end_time") : "");
        return d;
    }

    /** The member centre: the user's VIP state (type empty for none) and the member courses. */
    private static JsonElement memberInfo(Call c) {
        JsonObject vip = new JsonObject();
        JsonObject plan = null;
        for (JsonObject o : orders) {
            boolean mine = str(o, "user_id").equals(str(c.user, "id")) && "vip".equals(str(o, "type"));
            plan = mine && o.get("status").getAsInt() == 1 ? find("vip_plans", str(o, "record_id")) : plan;
        }
        vip.addProperty("type", vip(c.user) && plan != null ? str(plan, "type") : "");
        vip.addProperty("title", plan == null ? "" : str(plan, "title"));
        vip.addProperty("end_time", vip(c.user) ? str(c.user, "vip_end_time") : "");
        JsonArray recommend = new JsonArray();
        for (JsonObject o : StartRoutes.all("courses", c.user)) {
            if ("1".equals(str(o, "is_vip"))) {
                recommend.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("vip", vip);
        d.add("recommend", recommend);
        return d;
    }

    private static String guestOf(JsonObject course, String key) {
        return str(find("teachers", str(course, "guest_id")), key);
    }

    private static JsonObject guest(JsonObject course) {
        JsonObject g = new JsonObject();
        g.addProperty("name", guestOf(course, "name"));
        g.addProperty("position", guestOf(course, "position"));
        return g;
    }

    /** The user's courses: bought ones with their gift state, received ones with the giver. */
    private static JsonElement myCourses(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, String> held : owned.getOrDefault(str(c.user, "id"), new HashMap<>()).entrySet()) {
            JsonObject course = find("courses", held.getKey());
            JsonObject o = pick(course, "id", "title", "cover", "price", "guest_id");
            o.addProperty("video_count", String.valueOf(course.getAsJsonArray("episodes").size()));
            o.addProperty("learn_schedule", "1");
            o.addProperty("is_can_see", "1");
            o.add("guest", guest(course));
            if ("buy".equals(held.getValue())) {
                o.addProperty("created_at", str(paidCourseOrder(c.user, held.getKey()), "pay_time"));
                o.addProperty("is_give", 0);
                String end = giveEnd(c.user, held.getKey());
                if (!end.isEmpty()) {
                    JsonObject rule = giveRule(held.getKey());
                    JsonArray records = new JsonArray();
                    for (JsonObject g : gifts) {
                        if (str(g, "course_id").equals(held.getKey()) && str(g, "user_id").equals(str(c.user, "id"))) {
                            g.getAsJsonArray("records").forEach(records::add);
                        }
                    }
                    JsonObject give = new JsonObject();
                    give.addProperty("times", Integer.parseInt(str(rule, "times")));
                    give.addProperty("off", end.compareTo(LocalDate.now().toString()) < 0 ? 1 : 0);
                    give.addProperty("end_time", end);
                    give.addProperty("receive_num", records.size());
                    give.add("course_give_record", records);
                    o.add("give", give);
                }
            } else {
                JsonObject gift = gift(held.getValue());
                o.addProperty("created_at", str(gift, "claimed_" + str(c.user, "id")));
                o.addProperty("is_give", 1);
                JsonObject receive = new JsonObject();
                receive.addProperty("give_user_name", str(gift, "user_name"));
                receive.addProperty("view_end_time", str(gift, "view_end_time"));
                o.add("receive", receive);
            }
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.add("list", page(list, c));
        return d;
    }

    /** The courses the user bought, with their orders, newest first ("total" as a string). */
    private static JsonElement purchases(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : orders) {
            if (str(x, "user_id").equals(str(c.user, "id")) && "course".equals(str(x, "type")) && x.get("status").getAsInt() == 1) {
                JsonObject o = pick(find("courses", str(x, "record_id")), "id", "title", "cover", "price", "is_free");
                JsonObject order = new JsonObject();
                order.addProperty("id", str(x, "pay_no"));
                order.addProperty("pay_time", str(x, "pay_time"));
                o.add("order", order);
                list.add(0, o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(list.size()));
        d.add("list", page(list, c));
        return d;
    }

    /** The user's paid orders, newest first. */
    private static JsonElement myOrders(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : orders) {
            if (str(x, "user_id").equals(str(c.user, "id")) && x.get("status").getAsInt() == 1) {
                JsonObject o = pick(x, "pay_no", "amount", "title", "payment", "cover", "price", "pay_time", "vip_end_time");
                boolean course = "course".equals(str(x, "type"));
                o.addProperty("is_course", course ? 1 : 0);
                o.addProperty("is_vip", "vip".equals(str(x, "type")) ? 1 : 0);
                o.addProperty("note", "已支付");
                JsonObject c2 = course ? find("courses", str(x, "record_id")) : null;
                o.addProperty("video_count", course ? String.valueOf(c2.getAsJsonArray("episodes").size()) : "0");
                // The list reads a guest for every order; a VIP order has nobody's name on it.
                o.add("guest", course ? guest(c2) : new JsonObject());
                list.add(0, o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.add("list", page(list, c));
        return d;
    }

    private static JsonObject gift(String id) {
        for (JsonObject g : gifts) {
            if (id.equals(str(g, "id"))) {
                return g;
            }
        }
        throw new Refused("礼物不存在");
    }

    /**
     * Giving a course: "recommend" (the suggested messages), "message/{course_id}" (the message and
     * sender name; makes the gift and answers its share page), "poster/{course_id}" (the poster of
     * the user's last gift of the course).
     */
    private static JsonElement give(Call c) {
        JsonObject d = new JsonObject();
        if ("recommend".equals(c.part(0))) {
            d.add("recommend", table("give_words"));
            return d;
        }
        String courseId = c.part(1);
        JsonObject course = find("courses", courseId);
        if (!"buy".equals(owned.getOrDefault(str(c.user, "id"), new HashMap<>()).get(courseId)) || giveRule(courseId) == null) {
            throw new Refused("该课程不可赠送");
        }
        JsonObject last = null;
        for (JsonObject g : gifts) {
            last = courseId.equals(str(g, "course_id")) && str(g, "user_id").equals(str(c.user, "id")) ? g : last;
        }
        if ("message".equals(c.part(0))) {
            if (c.p("message").trim().isEmpty()) {
                throw new Refused("请输入赠言内容");
            }
            last = new JsonObject();
            last.addProperty("id", String.valueOf(gifts.size() + 1));
            last.addProperty("course_id", courseId);
            last.addProperty("user_id", str(c.user, "id"));
            last.addProperty("user_name", c.p("user_name"));
            last.addProperty("message", c.p("message"));
            last.addProperty("view_end_time", LocalDate.now().plusDays(Long.parseLong(str(giveRule(courseId), "days"))).toString());
            last.add("records", new JsonArray());
            gifts.add(last);
            JsonObject share = new JsonObject();
            share.addProperty("h5_title", c.p("user_name") + "送你一门课程《" + str(course, "title") + "》");
            share.addProperty("h5_desc", c.p("message"));
            share.addProperty("h5_img", str(course, "cover"));
            share.addProperty("h5_url", "{base}/h5/give/" + str(last, "id"));
            d.addProperty("id", str(last, "id"));
            d.add("share", share);
            return d;
        }
        if ("poster".equals(c.part(0)) && last != null) {
            d.addProperty("poster_url", "{base}/img/poster_" + str(last, "id") + ".jpg");
            d.addProperty("qr_code", "{base}/h5/give/" + str(last, "id"));
            return d;
        }
        throw new Refused("请先填写赠言");
    }

    /** A friend opens the gift's page and claims a copy, while copies remain. */
    private static JsonElement claim(Call c) {
        JsonObject gift = gift(c.part(0));
        String courseId = str(gift, "course_id");
        int given = 0;
        for (JsonObject g : gifts) {
            given += courseId.equals(str(g, "course_id")) && str(g, "user_id").equals(str(gift, "user_id")) ? g.getAsJsonArray("records").size() : 0;
        }
        if (owns(c.user, courseId)) {
            throw new Refused("您已拥有该课程");
        }
        if (given >= Integer.parseInt(str(giveRule(courseId), "times"))) {
            throw new Refused("礼物已被领完");
        }
        owned.computeIfAbsent(str(c.user, "id"), k -> new HashMap<>()).put(courseId, str(gift, "id"));
        String now = LocalDateTime.now().format(TIME);
        gift.addProperty("claimed_" + str(c.user, "id"), now);
        JsonObject record = new JsonObject();
        record.addProperty("receive_avatar", str(c.user, "avatar"));
        record.addProperty("receive_user_name", str(c.user, "username"));
        record.addProperty("created_at", now);
        record.addProperty("course_give_id", str(gift, "id"));
        gift.getAsJsonArray("records").add(record);
        return new JsonObject();
    }
}
