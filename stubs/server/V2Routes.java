// Stand-in of the app's back end, the second version's interface (ui.userinfo.UserApi,
// ui.video.VideoUrls, ui.headlines.HeadlineUrls, under /api/): password login, register and
// password with a phone code, the profile (or the seed's "profiles"), a user's home info, a
// community user's name and position, feedback, replies and @mentions of the user's headline comments,
// the videos (seed "videos", "is_vip" "1" for members only, a "standard" for a single price) with their
// comments (seed "comments", type "video") and the user's play records, the headlines (seed "headlines")
// with comments (type "headline", "praised_by" the users who praised one), reports, praise, collecting
// and events published, and the memberships of video kinds (seed "video_members") and single videos:
// opening one or buying one makes a Ping++ charge, which is paid only when the payment provider says
// so; members and bought videos come from the paid charges. Users, passwords, tokens and codes are the
// shared ones.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static server.StubServer.*;

public final class V2Routes {

    private static final String U = "/api/user/";
    private static final String V = "/api/video/";
    private static final String N = "/api/news/";
    private static final DateTimeFormatter TIME = OldRoutes.TIME;

    /** Comment reports: "reporter id: comment id (type)". */
    public static final List<String> reports = new ArrayList<>();
    /** Headline praises ("user id:headline id") and messages each user deleted ("user id:comment id"). */
    private static final Set<String> praises = new HashSet<>();
    private static final Set<String> deleted = new HashSet<>();
    /** Profiles (GetPersonalInfoBean "info") by user id. */
    private static final Map<String, JsonObject> profiles = new HashMap<>();
    /** Play records by user id: video id -> {play_time, progress}, the last played last. */
    private static final Map<String, Map<String, JsonObject>> plays = new HashMap<>();
    /** The Ping++ charges made, with the user and the membership in their metadata. */
    private static final List<JsonObject> charges = new ArrayList<>();

    static void add() {
        route(U + "login", false, OldRoutes::login);
        route(U + "registerCode", false, c -> OldRoutes.code(c, false));
        route(U + "forgetPasswordCode", false, c -> OldRoutes.code(c, true));
        route(U + "register", false, c -> OldRoutes.register(c));
        route(U + "resetPassword", false, OldRoutes::resetPassword);
        route(U + "changePassword", true, c -> OldRoutes.changePassword(c, "原密码错误"));
        route(U + "loginNotification", false, c -> new JsonArray());
        route(U + "messages", true, V2Routes::pushMessages);
        route(U + "personalInfo", true, c -> profile(c.user));
        route(U + "homeInfo", false, V2Routes::homeInfo);
        route(U + "feedback", true, OldRoutes::advice);
        route(U + "releasePersonalInfo", true, V2Routes::releaseProfile);
        route(U + "myReplies", true, c -> messages(c, o -> mine(c.user, str(o, "parent_id"))));
        route(U + "myMentions", true, c -> messages(c, o -> str(o, "content").contains("@" + str(c.user, "username"))));
        route(U + "deleteMessages", true, V2Routes::deleteMessages);
        route(V + "list", false, V2Routes::videos);
        route(V + "detail", false, V2Routes::videoDetail);
        route(V + "comments", false, V2Routes::videoComments);
        route(V + "recommend", false, V2Routes::recommend);
        route(V + "hotTips", false, c -> table("hot_words"));
        route(V + "batchHotTips", false, c -> table("hot_words"));
        route(V + "commitComment", true, c -> OldRoutes.comment("video", c.p("vid"), "0", c));
        route(V + "replyComment", true, c -> OldRoutes.comment("video", c.p("vid"), c.p("comment_id"), c));
        route(V + "search", false, c -> videos(c, v -> OldRoutes.found(v, c.p("keyword"))));
        route(V + "addPlayRecord", true, V2Routes::played);
        route(V + "records", true, V2Routes::played);
        route(U + "playHistory", true, V2Routes::playHistory);
        route(V + "memberInfo", false, c -> {
            JsonObject d = new JsonObject();
            d.add("list", table("video_members"));
            return d;
        });
        route(U + "openMember", true, V2Routes::openMember);
        route(U + "payOrder", true, V2Routes::payOrder);
        route(U + "chargeNotice", false, V2Routes::chargeNotice);
        route(V + "userMemberInfo", true, V2Routes::memberships);
        route(U + "buyRecords", true, V2Routes::bought);
        route(V + "myComments", true, V2Routes::myVideoComments);
        route(V + "deleteComments", true, OldRoutes::deleteComments);
        route(V + "collections", true, OldRoutes::collections);
        route(V + "deleteCollections", true, c -> OldRoutes.deleteCollections(c, "id"));
        route(N + "list", false, V2Routes::headlines);
        route(N + "detail", false, V2Routes::headlineDetail);
        route(N + "comments", false, V2Routes::headlineComments);
        route(N + "commitComment", true, c -> OldRoutes.comment("headline", c.p("wedding_id"), "0", c));
        route(N + "replyComment", true, c -> OldRoutes.comment("headline", c.p("wedding_id"), c.p("parent_id"), c));
        route(N + "reportComment", true, V2Routes::report);
        route(N + "praise", true, c -> mark(praises, c, true));
        route(N + "cancelPraise", true, c -> mark(praises, c, false));
        route(N + "collect", true, c -> collect(c, true));
        route(N + "cancelCollect", true, c -> collect(c, false));
        route(N + "collections", true, V2Routes::headlineCollections);
        route(N + "releaseActivity", true, V2Routes::releaseActivity);
        route(N + "userInfo", false, V2Routes::communityUserInfo);
        route(N + "commentPraiseList", false, V2Routes::commentPraises);
    }

    // ---- profile ----

    private static JsonObject profile(JsonObject user) {
        JsonObject d = new JsonObject();
        d.add("info", info(str(user, "id")));
        return d;
    }

    /** The user's profile: the one released last, else the seed's ("profiles"), else an empty one. */
    private static JsonObject info(String uid) {
        JsonObject info = new JsonObject();
        for (JsonElement e : table("profiles")) {
            info = uid.equals(str(e.getAsJsonObject(), "uid")) ? e.getAsJsonObject() : info;
        }
        return profiles.getOrDefault(uid, info);
    }

    /** The user of the id, or an empty record. */
    private static JsonObject user(String id) {
        return users.values().stream().filter(u -> id.equals(str(u, "id"))).findFirst().orElse(new JsonObject());
    }

    /** The name of the seed region (province, city or district) of the id, or "". */
    private static String regionName(JsonArray regions, String id) {
        String name = "";
        for (JsonElement e : regions) {
            JsonObject r = e.getAsJsonObject();
            name = id.equals(str(r, "id")) ? str(r, "name") : name.isEmpty() && r.has("child") ? regionName(r.getAsJsonArray("child"), id) : name;
        }
        return name;
    }

    /** A user's home info ("uid"): the profile with the avatar and the region names; no user before a profile. */
    private static JsonObject homeInfo(Call c) {
        JsonObject info = info(c.p("uid")).deepCopy();
        JsonObject d = new JsonObject();
        if (info.size() > 0) {
            info.addProperty("headimg", str(user(c.p("uid")), "avatar"));
            for (String k : new String[]{"province", "city", "region"}) {
                info.addProperty(k + "_title", regionName(table("regions"), str(info, k)));
            }
            d.add("user", info);
        }
        return d;
    }

    /** The community user's ("wsq_id") name, position and company: the profile of the app user of the same phone. */
    private static JsonObject communityUserInfo(Call c) {
        String phone = str(CommunityRoutes.users.getOrDefault(c.p("wsq_id"), new JsonObject()), "phone");
        JsonObject u = pick(info(str(users.getOrDefault(phone, new JsonObject()), "id")), "truename", "position", "company");
        u.addProperty("wsq_id", c.p("wsq_id"));
        JsonObject d = new JsonObject();
        d.add("user", u);
        return d;
    }

    private static final String[] PROFILE = {"truename", "sex", "wechat", "province", "city", "region", "company", "position", "brief"};

    private static JsonElement releaseProfile(Call c) {
        for (String k : PROFILE) {
            if (c.p(k).trim().isEmpty()) {
                throw new Refused("请完善个人信息");
            }
        }
        JsonObject info = new JsonObject();
        for (String k : PROFILE) {
            info.addProperty(k, c.p(k));
        }
        info.addProperty("uid", str(c.user, "id"));
        info.addProperty("update_time", LocalDateTime.now().format(TIME));
        profiles.put(str(c.user, "id"), info);
        return new JsonObject();
    }

    // ---- videos ----

    private static JsonObject videoItem(JsonObject v) {
        JsonObject o = pick(v, "id", "times", "title", "guests_id", "views", "cover_url");
        JsonObject guest = find("teachers", str(v, "guests_id"));
        JsonObject g = pick(guest, "id", "position");
        g.addProperty("title", str(guest, "name"));
        o.add("guests", g);
        o.addProperty("is_vip", memberOnly(v) ? "1" : "0");
        return o;
    }

    private static boolean memberOnly(JsonObject video) {
        return "1".equals(str(video, "is_vip"));
    }

    private static List<JsonObject> videoList(Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("videos")) {
            if (which.test(e.getAsJsonObject())) {
                out.add(videoItem(e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** Videos of a kind ("cate", any when empty), or for members only (is_vip=1). */
    private static JsonObject videos(Call c) {
        return videos(c, v -> "1".equals(c.p("is_vip")) ? memberOnly(v) : c.p("cate").isEmpty() || c.p("cate").equals(str(v, "cate1")));
    }

    private static JsonObject videos(Call c, Predicate<JsonObject> which) {
        List<JsonObject> items = videoList(which);
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.add("list", page(items, c));
        return d;
    }

    private static JsonObject videoDetail(Call c) {
        JsonObject v = find("videos", c.p("id"));
        JsonObject video = pick(v, "id", "share_url", "url", "title", "cover_url", "views", "times", "guests_id", "standard");
        video.addProperty("is_vip", memberOnly(v) ? "1" : "0");
        video.addProperty("is_favorite", collected(c.user, "video", str(v, "id")) ? "1" : "0");
        video.addProperty("count_comment", String.valueOf(commentsOf("video", str(v, "id")).size()));
        boolean member = c.user != null && paidCharges(c.user, "cate_id").containsKey(str(v, "cate1"));
        boolean bought = c.user != null && paidCharges(c.user, "vid").containsKey(str(v, "id"));
        video.addProperty("auth", (memberOnly(v) ? member : !v.has("standard")) || bought ? "1" : "0");
        video.addProperty("buy_number", charges.stream().filter(ch -> ch.get("paid").getAsBoolean()
                && str(v, "id").equals(str(ch.getAsJsonObject("metadata"), "vid"))).count());
        // 1 free, 2 members only, 3 members or a single purchase, 4 a single purchase only
        video.addProperty("remark_video_type", v.has("standard") ? memberOnly(v) ? 3 : 4 : memberOnly(v) ? 2 : 1);
        JsonObject play = c.user == null ? null : plays.getOrDefault(str(c.user, "id"), new HashMap<>()).get(str(v, "id"));
        video.addProperty("play_time", play == null ? 0 : play.get("play_time").getAsLong());
        JsonObject guest = find("teachers", str(v, "guests_id"));
        JsonObject g = new JsonObject();
        g.addProperty("title", str(guest, "name"));
        g.addProperty("position", str(guest, "position"));
        g.addProperty("avatar_url", str(guest, "avatar"));
        g.addProperty("content", str(guest, "intro"));
        JsonObject d = new JsonObject();
        d.add("video", video);
        d.add("guests", g);
        return d;
    }

    private static JsonArray recommend(Call c) {
        String cate = str(find("videos", c.p("vid")), "cate1");
        List<JsonObject> items = videoList(v -> !c.p("vid").equals(str(v, "id")) && cate.equals(str(v, "cate1")));
        items.addAll(videoList(v -> !c.p("vid").equals(str(v, "id")) && !cate.equals(str(v, "cate1"))));
        return page(items, c);
    }

    // ---- play records ----

    /** Stores the records ("record": [{vid, play_time, progress}]) as the user's latest plays. */
    private static JsonArray played(Call c) {
        Map<String, JsonObject> mine = plays.computeIfAbsent(str(c.user, "id"), k -> new LinkedHashMap<>());
        for (JsonElement e : new JsonParser().parse(c.p("record")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            String vid = str(find("videos", str(r, "vid")), "id");
            mine.remove(vid);
            mine.put(vid, pick(r, "play_time", "progress"));
        }
        return new JsonArray();
    }

    /** The videos the user played, the last played first, with where the user stopped. */
    private static JsonObject playHistory(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : plays.getOrDefault(str(c.user, "id"), new HashMap<>()).entrySet()) {
            JsonObject o = videoItem(find("videos", e.getKey()));
            e.getValue().entrySet().forEach(f -> o.add(f.getKey(), f.getValue()));
            items.add(0, o);
        }
        JsonObject d = new JsonObject();
        d.add("videos", page(items, c));
        return d;
    }

    // ---- memberships ----

    /**
     * A Ping++ charge for the membership of the kind ("cate_id") by Alipay ("pay_type" 0) or WeChat
     * (1), as the SDK is given it; unpaid until the payment provider says otherwise.
     */
    private static JsonObject openMember(Call c) {
        JsonObject plan = find("video_members", c.p("cate_id"));
        return charge(c, str(plan, "count_price"), str(plan, "title"), "cate_id", str(plan, "id"));
    }

    /** A single video's Ping++ charge ("vid", "cate_id" the id of its price standard), as a membership's. */
    private static JsonObject payOrder(Call c) {
        JsonObject v = find("videos", c.p("vid"));
        JsonObject standard = null;
        for (JsonElement e : v.has("standard") ? v.getAsJsonArray("standard") : new JsonArray()) {
            standard = c.p("cate_id").equals(str(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : standard;
        }
        if (standard == null) {
            throw new Refused("该视频不可单独购买");
        }
        return charge(c, str(standard, "price"), str(v, "title"), "vid", str(v, "id"));
    }

    /** A charge of the price, its metadata naming the user and what it pays for (field: id). */
    private static JsonObject charge(Call c, String price, String title, String field, String id) {
        String channel = "0".equals(c.p("pay_type")) ? "alipay" : "1".equals(c.p("pay_type")) ? "wx" : null;
        if (channel == null) {
            throw new Refused("请选择支付方式");
        }
        long now = System.currentTimeMillis() / 1000;
        String orderNo = now + String.format("%04d", charges.size() + 1);
        JsonObject charge = new JsonObject();
        charge.addProperty("object", "charge");
        charge.addProperty("id", "ch_" + orderNo);
        charge.addProperty("created", now);
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", orderNo);
        charge.addProperty("amount", Math.round(Double.parseDouble(price) * 100));
        charge.addProperty("currency", "cny");
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("subject", title);
        charge.addProperty("body", title);
        JsonObject order = new JsonObject();
        order.addProperty("orderInfo", "out_trade_no=" + orderNo + "&total_fee=" + price + "&subject=" + title);
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        credential.add(channel, order);
        charge.add("credential", credential);
        JsonObject notice = new JsonObject(); // where and how the payment provider tells of the payment
        notice.addProperty("notify_url", "{base}" + U + "chargeNotice");
        notice.addProperty("sign", Long.toHexString(new SecureRandom().nextLong()));
        charge.add("extra", notice);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("user_id", str(c.user, "id"));
        metadata.addProperty(field, id);
        charge.add("metadata", metadata);
        charges.add(charge);
        return charge;
    }

    /**
     * The payment provider's notice that a charge was paid ("out_trade_no", and the "sign" of its
     * "extra"): the charge is marked paid.
     */
    private static JsonElement chargeNotice(Call c) {
        for (JsonObject charge : charges) {
            if (c.p("out_trade_no").equals(str(charge, "order_no"))) {
                if (!c.p("sign").equals(str(charge.getAsJsonObject("extra"), "sign"))) {
                    throw new Refused("签名错误");
                }
                charge.addProperty("paid", true);
            }
        }
        return new JsonObject();
    }

    /** The user's paid charges, by the metadata field they pay for ("cate_id" or "vid"): its value -> charge. */
    private static Map<String, JsonObject> paidCharges(JsonObject user, String field) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject charge : charges) {
            JsonObject m = charge.getAsJsonObject("metadata");
            if (charge.get("paid").getAsBoolean() && str(user, "id").equals(str(m, "user_id")) && m.has(field)) {
                out.put(str(m, field), charge);
            }
        }
        return out;
    }

    /** The kinds the user is a member of, each until its plan's months after it was paid (seconds). */
    private static JsonArray memberships(Call c) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> e : paidCharges(c.user, "cate_id").entrySet()) {
            JsonObject plan = find("video_members", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("cate_id", e.getKey());
            o.addProperty("cate_title", str(plan, "title"));
            o.addProperty("expire", java.time.Instant.ofEpochSecond(e.getValue().get("created").getAsLong())
                    .atZone(java.time.ZoneId.systemDefault()).plusMonths(Long.parseLong(str(plan, "cycle"))).toEpochSecond());
            out.add(o);
        }
        return out;
    }

    /** The videos the user bought (paid charges of a "vid"), the last bought first. */
    private static JsonObject bought(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : paidCharges(c.user, "vid").entrySet()) {
            JsonObject o = videoItem(find("videos", e.getKey()));
            o.addProperty("buy_time", java.time.Instant.ofEpochSecond(e.getValue().get("created").getAsLong())
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString());
            items.add(0, o);
        }
        JsonObject d = new JsonObject();
        d.add("list", page(items, c));
        return d;
    }

    // ---- comments ----

    /** Comments of the type on the record, newest first. */
    private static List<JsonObject> commentsOf(String type, String recordId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("comments")) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals(str(o, "type")) && (recordId == null || recordId.equals(str(o, "record_id")))) {
                out.add(0, o);
            }
        }
        return out;
    }

    private static JsonObject comment(String id) {
        for (JsonElement e : table("comments")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused("评论不存在");
    }

    private static JsonObject videoComments(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : commentsOf("video", c.p("vid"))) {
            JsonObject item = pick(o, "id", "score", "content");
            item.addProperty("vid", str(o, "record_id"));
            item.addProperty("uid", str(o, "from_user_id"));
            item.addProperty("username", str(o, "from_username"));
            item.addProperty("avatar", str(o, "from_avatar"));
            item.addProperty("create_time", OldRoutes.seconds(str(o, "created_at")));
            if (!str(o, "parent_id").isEmpty() && !"0".equals(str(o, "parent_id"))) {
                JsonObject p = comment(str(o, "parent_id"));
                JsonObject reply = pick(p, "id", "content");
                reply.addProperty("username", str(p, "from_username"));
                item.add("parent_reply", reply);
            }
            items.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(items.size()));
        d.add("list", page(items, c));
        return d;
    }

    private static JsonObject myVideoComments(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : commentsOf("video", null)) {
            if (str(c.user, "id").equals(str(o, "from_user_id"))) {
                JsonObject v = find("videos", str(o, "record_id"));
                JsonObject item = new JsonObject();
                item.addProperty("video_id", str(v, "id"));
                item.addProperty("video_title", str(v, "title"));
                item.addProperty("video_cover", str(v, "cover_url"));
                item.addProperty("video_views", str(v, "views"));
                item.addProperty("comment_id", str(o, "id"));
                item.addProperty("comment_score", str(o, "score"));
                item.addProperty("comment_time", OldRoutes.seconds(str(o, "created_at")));
                item.addProperty("comment_content", str(o, "content"));
                items.add(item);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(items.size()));
        d.add("list", page(items, c));
        return d;
    }


    // ---- headlines ----

    private static JsonObject headlineItem(JsonObject h) {
        JsonObject o = pick(h, "id", "headline", "brief", "create_time", "name", "redirect_url");
        o.addProperty("comment_count", String.valueOf(commentsOf("headline", str(h, "id")).size()));
        return o;
    }

    private static JsonObject headlines(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : table("headlines")) {
            items.add(0, headlineItem(e.getAsJsonObject()));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.add("list", page(items, c));
        return d;
    }

    /** The headlines the user collected, last collected first. */
    private static JsonObject headlineCollections(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (String item : collects.getOrDefault(str(c.user, "id"), new ArrayList<>())) {
            if (item.startsWith("headline:")) {
                items.add(0, headlineItem(find("headlines", item.substring(9))));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.add("list", page(items, c));
        return d;
    }

    private static JsonObject headlineDetail(Call c) {
        JsonObject h = find("headlines", c.p("wedding_id"));
        JsonObject detail = h.deepCopy();
        detail.addProperty("comment_count", String.valueOf(commentsOf("headline", str(h, "id")).size()));
        detail.addProperty("praiseCount", String.valueOf(praises.stream().filter(p -> p.endsWith(":" + str(h, "id"))).count()));
        detail.addProperty("status_praise", c.user != null && praises.contains(str(c.user, "id") + ":" + str(h, "id")) ? "1" : "0");
        detail.addProperty("status_favorite", collected(c.user, "headline", str(h, "id")) ? "1" : "0");
        JsonObject d = new JsonObject();
        d.add("detail", detail);
        return d;
    }

    /** A headline comment as the lists show it, with the comment it answers. */
    private static JsonObject headlineComment(JsonObject o) {
        JsonObject item = pick(o, "id", "content");
        item.addProperty("uid", str(o, "from_user_id"));
        item.addProperty("remark_id", str(o, "record_id"));
        item.addProperty("parent_id", str(o, "parent_id").isEmpty() ? "0" : str(o, "parent_id"));
        item.addProperty("type", "0".equals(str(item, "parent_id")) ? "1" : "0");
        item.addProperty("username", str(o, "from_username"));
        item.addProperty("headimg", str(o, "from_avatar"));
        item.addProperty("create_time", OldRoutes.seconds(str(o, "created_at")));
        item.addProperty("count_praise", String.valueOf(o.has("praised_by") ? o.getAsJsonArray("praised_by").size() : 0));
        item.addProperty("status_praise", "0");
        if (!"0".equals(str(item, "parent_id"))) {
            JsonObject p = comment(str(o, "parent_id"));
            JsonObject reply = pick(p, "id", "content");
            reply.addProperty("uid", str(p, "from_user_id"));
            reply.addProperty("username", str(p, "from_username"));
            reply.addProperty("headimg", str(p, "from_avatar"));
            reply.addProperty("create_time", OldRoutes.seconds(str(p, "created_at")));
            JsonArray replies = new JsonArray();
            replies.add(reply);
            item.add("parent_reply", replies);
        }
        return item;
    }

    private static JsonObject headlineComments(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : commentsOf("headline", c.p("wedding_id"))) {
            items.add(headlineComment(o));
        }
        JsonObject d = new JsonObject();
        d.add("comment", page(items, c));
        return d;
    }

    /** The users who praised the headline comment ("comment_id"; seed "praised_by", user ids), as the praise lists show them. */
    private static JsonObject commentPraises(Call c) {
        JsonObject comment = comment(c.p("comment_id"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : comment.has("praised_by") ? comment.getAsJsonArray("praised_by") : new JsonArray()) {
            JsonObject user = user(id.getAsString());
            JsonObject info = info(id.getAsString());
            JsonObject o = pick(info, "position", "company");
            o.addProperty("uid", id.getAsString());
            o.addProperty("username", str(info, "truename"));
            o.addProperty("headimg", str(user, "avatar"));
            JsonObject wsq = CommunityRoutes.ofPhone(str(user, "phone"));
            o.addProperty("wsq_id", wsq == null ? "" : str(wsq, "id"));
            items.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("praiseDetail", page(items, c));
        return d;
    }

    private static JsonArray report(Call c) {
        JsonObject o = comment(c.p("comment_id"));
        if (c.p("type").isEmpty()) {
            throw new Refused("请选择举报类型");
        }
        reports.add(str(c.user, "id") + ": " + str(o, "id") + " (" + c.p("type") + ")");
        return new JsonArray();
    }

    private static JsonArray mark(Set<String> set, Call c, boolean on) {
        String key = str(c.user, "id") + ":" + str(find("headlines", c.p("wedding_id")), "id");
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return new JsonArray();
    }

    private static JsonArray collect(Call c, boolean on) {
        String item = "headline:" + str(find("headlines", c.p("wedding_id")), "id");
        List<String> mine = collects.computeIfAbsent(str(c.user, "id"), k -> new ArrayList<>());
        mine.remove(item);
        if (on) {
            mine.add(item);
        }
        return new JsonArray();
    }

    /** A published event becomes a headline of the user. */
    private static JsonArray releaseActivity(Call c) {
        for (String k : new String[]{"headline", "address", "brief", "start_time", "end_time"}) {
            if (c.p(k).trim().isEmpty()) {
                throw new Refused("请完善活动信息");
            }
        }
        int id = 0;
        for (JsonElement e : table("headlines")) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(id + 1));
        h.addProperty("headline", c.p("headline"));
        h.addProperty("brief", c.p("brief"));
        h.addProperty("content", c.p("brief") + "\n" + c.p("address") + "\n" + c.p("conection"));
        h.addProperty("category_name", "活动");
        h.addProperty("visitor_count", c.p("visitor_count"));
        h.addProperty("address", c.p("address"));
        h.addProperty("start_time", c.p("start_time"));
        h.addProperty("end_time", c.p("end_time"));
        h.addProperty("uid", str(c.user, "id"));
        h.addProperty("name", str(c.user, "username"));
        h.addProperty("create_time", LocalDateTime.now().format(TIME));
        h.addProperty("redirect_url", "{base}/h5/headline/" + (id + 1));
        table("headlines").add(h);
        return new JsonArray();
    }

    // ---- messages ----

    private static boolean mine(JsonObject user, String commentId) {
        for (JsonElement e : table("comments")) {
            JsonObject o = e.getAsJsonObject();
            if (commentId.equals(str(o, "id"))) {
                return str(user, "id").equals(str(o, "from_user_id"));
            }
        }
        return false;
    }

    /** Headline comments of others that pass the filter and the user has not deleted, newest first. */
    private static List<JsonObject> toUser(Call c, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : commentsOf("headline", null)) {
            if (!str(c.user, "id").equals(str(o, "from_user_id")) && which.test(o)
                    && !deleted.contains(str(c.user, "id") + ":" + str(o, "id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Those comments as the message tabs list them: {myReply: [...]}. */
    private static JsonObject messages(Call c, Predicate<JsonObject> which) {
        JsonArray list = new JsonArray();
        for (JsonObject o : toUser(c, which)) {
            JsonObject item = headlineComment(o);
            item.remove("parent_reply");
            if (!"0".equals(str(item, "parent_id"))) {
                JsonObject p = comment(str(o, "parent_id"));
                JsonObject parent = pick(p, "id", "content");
                parent.addProperty("username", str(p, "from_username"));
                item.add("parent", parent);
            }
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("myReply", list);
        return d;
    }

    /** The replies and @mentions to the user as the push brings them, unread, for the login's count. */
    private static JsonArray pushMessages(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject o : toUser(c, o -> mine(c.user, str(o, "parent_id")) || str(o, "content").contains("@" + str(c.user, "username")))) {
            JsonObject m = new JsonObject();
            m.addProperty("id", str(o, "id"));
            m.addProperty("to_uid", str(c.user, "id"));
            m.addProperty("from_uid", str(o, "from_user_id"));
            m.addProperty("from_username", str(o, "from_username"));
            m.addProperty("content", str(o, "content"));
            m.addProperty("detail_id", str(o, "record_id"));
            m.addProperty("redirect_url", str(find("headlines", str(o, "record_id")), "redirect_url"));
            m.addProperty("push_time", OldRoutes.seconds(str(o, "created_at")));
            m.addProperty("is_read", "0");
            out.add(m);
        }
        return out;
    }

    private static JsonArray deleteMessages(Call c) {
        for (String id : c.p("ids").split(",")) {
            deleted.add(str(c.user, "id") + ":" + id);
        }
        return new JsonArray();
    }
}
