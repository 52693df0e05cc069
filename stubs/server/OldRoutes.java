// Stand-in of the app's back end, the oldest version's video interface (cn.ConfigData, /v1/video/):
// password login and register with a phone code, forgot and change password, the videos (seed
// "videos", guests from "teachers") by type, topic and rank, hot tips, search, recommendations,
// comments (in "comments", type "video"), collecting ("video:<id>" in the shared collects) and
// advice (into UserRoutes.feedbacks); and its account interface (cn.ConfigData loginUrl, registerUrl,
// passwordUrl, groupUrl), whose replies carry their outcome as "message" beside the envelope.
// Users, passwords, tokens and codes are the shared ones.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static server.StubServer.*;

final class OldRoutes {

    private static final String V = "/v1/video/";
    private static final SecureRandom RANDOM = new SecureRandom();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void add() {
        route(V + "login", false, OldRoutes::login);
        route(V + "registerCode", false, c -> code(c, false));
        route(V + "forgetPasswordCode", false, c -> code(c, true));
        route(V + "register", false, c -> register(c, "company", "wechat"));
        route(V + "resetPassword", false, OldRoutes::resetPassword);
        route(V + "changePassword", true, c -> changePassword(c, "Old password is wrong"));
        route(V + "banner", false, OldRoutes::banners);
        route(V + "videoList", false, c -> videos(c, v -> "all".equals(c.p("cate")) || c.p("cate").equals(str(v, "cate1")), null));
        route(V + "getListByType", false, c -> c.p("type").isEmpty()
                ? videos(c, v -> "all".equals(c.p("cate")) || c.p("cate").equals(str(v, "cate1")), null) : videos(c, v -> true, c.p("type")));
        route(V + "getListByType2", false, c -> videos(c, v -> c.p("cate").equals(str(v, "cate2")), null));
        route(V + "getListByRank", false, c -> videos(c, v -> true, c.p("type")));
        route(V + "getListByTopic", false, c -> videos(c, v -> c.p("cate").equals(str(v, "topic")), null));
        route(V + "search", false, c -> videos(c, v -> found(v, c.p("keyword")), null));
        route(V + "videoNumber", false, OldRoutes::videoNumber);
        route(V + "hotTips", false, c -> table("hot_words"));
        route(V + "recommendList", false, OldRoutes::recommend);
        route(V + "videoDetailV2", false, OldRoutes::detail);
        route(V + "commentList", false, OldRoutes::comments);
        route(V + "commitComment", true, c -> comment("video", c.p("vid"), null, c));
        route(V + "deleteComment", true, OldRoutes::deleteComments);
        route(V + "myCommentList", true, OldRoutes::myComments);
        route(V + "collect", true, OldRoutes::collect);
        route(V + "deleteCollection", true, c -> deleteCollections(c, "vids"));
        route(V + "collectionList", true, OldRoutes::collections);
        route(V + "feedback", true, OldRoutes::advice);
        route("/v1/user/login", false, OldRoutes::accountLogin);
        route("/v1/user/register", false, OldRoutes::accountRegister);
        route("/v1/user/sms", false, OldRoutes::accountCode);
        route("/v1/group", false, OldRoutes::group);
    }

    // ---- the account interface (cn.ConfigData) ----

    /** The call with the account interface's parameters under this interface's names ("name", "its name", ...). */
    private static Call renamed(Call c, String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], c.p(pairs[i + 1]));
        }
        return new Call(c.method, c.parts, params, c.user);
    }

    /**
     * A whole reply: the envelope, the outcome as message (messageval, messagestr) and, for a session,
     * the user as data (id, name, token, comapny_name) and as Variables (member_uid).
     */
    private static JsonObject account(boolean ok, String messageval, String messagestr, JsonObject session) {
        JsonObject out = new JsonObject();
        out.addProperty("iRet", ok ? "1" : "0");
        out.addProperty("info", messagestr);
        JsonObject message = new JsonObject();
        message.addProperty("messageval", messageval);
        message.addProperty("messagestr", messagestr);
        out.add("message", message);
        if (session != null) {
            JsonObject user = users.get(str(session.getAsJsonObject("user"), "phone"));
            JsonObject data = pick(user, "id");
            data.addProperty("name", str(user, "username"));
            data.addProperty("token", str(session, "token"));
            data.addProperty("comapny_name", str(user, "company"));
            out.add("data", data);
            JsonObject variables = new JsonObject();
            variables.addProperty("member_uid", str(user, "id"));
            out.add("Variables", variables);
        }
        return out;
    }

    /** Log in with the phone ("username") and the password. */
    private static JsonObject accountLogin(Call c) {
        try {
            return account(true, "login_succeed", "登录成功", (JsonObject) login(renamed(c, "phone", "username", "password", "password")));
        } catch (Refused r) {
            return account(false, "login_invalid", r.getMessage(), null);
        }
    }

    /** Register with the phone ("mobile"), its code, a nickname and the password twice. */
    private static JsonObject accountRegister(Call c) {
        try {
            if (!c.p("xpassword").equals(c.p("xpassword2"))) {
                throw new Refused("两次输入的密码不一致");
            }
            JsonObject s = (JsonObject) register(renamed(c, "phone", "mobile", "verify_code", "code",
                    "username", "xusername", "password", "xpassword"));
            return account(true, "register_succeed", "注册成功", s);
        } catch (Refused r) {
            return account(false, "register_failed", r.getMessage(), null);
        }
    }

    /** A code to a new phone (type 0, register) or a registered one (type 1, find the password). */
    private static JsonObject accountCode(Call c) {
        boolean registered = "1".equals(c.p("type"));
        try {
            code(c, registered);
            return account(true, "do_success", "验证码已发送", null);
        } catch (Refused r) {
            String val = !c.p("phone").matches("1\\d{10}") ? "phone_format_error"
                    : registered ? "phone_by_user_notexist" : "phone_registered";
            return account(false, val, r.getMessage(), null);
        }
    }

    /**
     * module=resetpwd: type=set sets the new password with the code; type=sendmail mails a code.
     * module=getuserinfo: the signed-in user; module=pushbinduser: binds the user's push id.
     */
    private static JsonElement group(Call c) {
        if (("getuserinfo".equals(c.p("module")) || "pushbinduser".equals(c.p("module"))) && c.user == null) {
            throw new Refused("请先登录");
        }
        if ("getuserinfo".equals(c.p("module"))) {
            return pick(c.user, "id", "username", "avatar", "phone");
        }
        if ("pushbinduser".equals(c.p("module"))) {
            // The push id is ignored in this stub: nothing is stored, and any signed-in caller
            // gets the success reply, unlike the real back end, which binds the user's push id.
            return account(true, "push_bind_success", "推送绑定成功", null);
        }
        if (!"resetpwd".equals(c.p("module"))) {
            throw new Refused("没有这个接口");
        }
        if ("sendmail".equals(c.p("type"))) {
            // Accounts here are made with a phone; none has an email to send the code to.
            return account(false, "lostpasswd_email_not_exist", "该邮箱未注册", null);
        }
        try {
            resetPassword(renamed(c, "phone", "email", "verify_code", "verify", "password", "newpasswd1", "rpassword", "newpasswd2"));
            return account(true, "getpasswd_succeed", "密码修改成功，请重新登录", null);
        } catch (Refused r) {
            return account(false, "getpasswd_failed", r.getMessage(), null);
        }
    }

    // ---- account ----

    /** The login reply: token, the avatar upload token and key, the user. */
    static JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "phone"));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("avatar_token", UserRoutes.upToken());
        d.addProperty("avatar_token_key", "avatar/" + str(user, "id") + ".jpg");
        JsonObject u = pick(user, "id", "username", "avatar", "phone");
        u.addProperty("uid", str(user, "id"));
        u.addProperty("sid", "");
        d.add("user", u);
        return d;
    }

    static JsonElement login(Call c) {
        String password = LoginRoutes.passwords.get(c.p("phone"));
        if (password == null || !password.equals(c.p("password"))) {
            throw new Refused("手机号或密码错误");
        }
        return session(users.get(c.p("phone")));
    }

    /** Sends a 4-digit code to a new phone (register) or a registered one (forgot password). */
    static JsonElement code(Call c, boolean registered) {
        String phone = c.p("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号");
        }
        if (users.containsKey(phone) != registered) {
            throw new Refused(registered ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(phone, code);
        // The code only goes to the console in this stub, unlike the real back end, which texts it
        // to the phone; to register or reset a password here, read the code from the output.
        System.out.println("SMS to " + phone + ": code " + code);
        return new JsonArray();
    }

    static void checkCode(Call c) {
        if (c.p("verify_code").isEmpty() || !c.p("verify_code").equals(codes.get(c.p("phone")))) {
            throw new Refused("验证码错误");
        }
        codes.remove(c.p("phone"));
    }

    /** Registers the phone; the second version sends no extra fields, this one its company and wechat. */
    static JsonElement register(Call c, String... extra) {
        String phone = c.p("phone");
        if (users.containsKey(phone)) {
            throw new Refused("该手机号已注册");
        }
        checkCode(c);
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(users.size() + 1));
        user.addProperty("phone", phone);
        user.addProperty("username", c.p("username"));
        user.addProperty("avatar", "");
        user.addProperty("gender", "0");
        user.addProperty("region_name", "");
        user.addProperty("is_vip", "0");
        user.addProperty("vip_end_time", "");
        user.addProperty("auto_play", "1");
        user.addProperty("since", LocalDate.now().toString());
        for (String k : extra) {
            user.addProperty(k, c.p(k));
        }
        users.put(phone, user);
        LoginRoutes.passwords.put(phone, c.p("password"));
        return session(user);
    }

    static JsonElement resetPassword(Call c) {
        JsonObject user = users.get(c.p("phone"));
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        if (!c.p("password").equals(c.p("rpassword"))) {
            throw new Refused("两次输入的密码不一致");
        }
        checkCode(c);
        LoginRoutes.passwords.put(c.p("phone"), c.p("password"));
        return session(user);
    }

    static JsonElement changePassword(Call c, String wrong) {
        String phone = str(c.user, "phone");
        if (!c.p("password").equals(LoginRoutes.passwords.get(phone))) {
            throw new Refused(wrong);
        }
        LoginRoutes.passwords.put(phone, c.p("new_password"));
        return session(c.user);
    }

    // ---- videos ----

    private static JsonArray banners(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StartRoutes.banners("index_slide", "")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = pick(b, "title", "url", "type");
            o.addProperty("img", str(b, "src"));
            o.addProperty("desc", "");
            o.addProperty("banner_type", str(b, "type"));
            out.add(o);
        }
        return out;
    }

    /** Whether the video's title or its guest's name holds the keyword (not empty). */
    static boolean found(JsonObject v, String keyword) {
        return !keyword.isEmpty() && (str(v, "title").contains(keyword) || str(find("teachers", str(v, "guests_id")), "name").contains(keyword));
    }

    /** A video as the lists show it, with its guest and the user's collect flag. */
    private static JsonObject item(JsonObject v, JsonObject user) {
        JsonObject o = pick(v, "id", "times", "title", "guests_id", "views", "cover_url", "cate1_title", "cate2_title");
        JsonObject guest = find("teachers", str(v, "guests_id"));
        JsonObject g = pick(guest, "id", "position");
        g.addProperty("title", str(guest, "name"));
        o.add("guests", g);
        o.addProperty("is_favorite", collected(user, "video", str(v, "id")) ? "1" : "0");
        return o;
    }

    private static List<JsonObject> all(Predicate<JsonObject> which, String rank) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("videos")) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        if ("hot".equals(rank)) {
            out.sort(Comparator.comparing((JsonObject v) -> -Integer.parseInt(str(v, "views"))));
        } else if ("score".equals(rank)) {
            out.sort(Comparator.comparing((JsonObject v) -> -Double.parseDouble(str(v, "score"))));
        } else {
            out.sort(Comparator.comparing((JsonObject v) -> str(v, "create_time")).reversed());
        }
        return out;
    }

    /** A page of the videos that match, newest first or by rank ("hot", "score"), and their number. */
    private static JsonObject videos(Call c, Predicate<JsonObject> which, String rank) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : all(which, rank)) {
            items.add(item(v, c.user));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(items.size()));
        d.add("list", page(items, c));
        return d;
    }

    /** How many videos came out in the last 7 and 30 days. */
    private static JsonObject videoNumber(Call c) {
        String week = LocalDate.now().minusDays(7).toString();
        String month = LocalDate.now().minusDays(30).toString();
        JsonObject d = new JsonObject();
        d.addProperty("week", all(v -> str(v, "create_time").compareTo(week) > 0, null).size());
        d.addProperty("month", all(v -> str(v, "create_time").compareTo(month) > 0, null).size());
        return d;
    }

    /** Other videos of the same kind (cate1) first, then the rest. */
    private static JsonArray recommend(Call c) {
        String cate = str(find("videos", c.p("vid")), "cate1");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : all(v -> !c.p("vid").equals(str(v, "id")), "hot")) {
            if (cate.equals(str(v, "cate1"))) {
                items.add(0, item(v, c.user));
            } else {
                items.add(item(v, c.user));
            }
        }
        return page(items, c);
    }

    private static JsonObject detail(Call c) {
        JsonObject v = find("videos", c.p("id"));
        JsonObject video = pick(v, "id", "share_url", "url", "title", "cover_url", "views", "guests_id");
        video.addProperty("is_favorite", collected(c.user, "video", str(v, "id")) ? "1" : "0");
        JsonObject guest = find("teachers", str(v, "guests_id"));
        JsonObject g = pick(guest, "name", "position");
        g.addProperty("content", str(guest, "intro"));
        g.addProperty("avatar_url", str(guest, "avatar"));
        JsonObject d = new JsonObject();
        d.add("video", video);
        d.add("guests", g);
        return d;
    }

    // ---- comments ----

    /** A comment's time as the app reads it: seconds since the epoch. */
    static String seconds(String time) {
        return String.valueOf(LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    /** Video comments, newest first, that pass the filter. */
    private static List<JsonObject> videoComments(Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("comments")) {
            JsonObject o = e.getAsJsonObject();
            if ("video".equals(str(o, "type")) && which.test(o)) {
                out.add(0, o);
            }
        }
        return out;
    }

    private static JsonObject comments(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : videoComments(o -> c.p("vid").equals(str(o, "record_id")))) {
            JsonObject item = pick(o, "id", "score", "content");
            item.addProperty("uid", str(o, "from_user_id"));
            item.addProperty("username", str(o, "from_username"));
            item.addProperty("avatar", str(o, "from_avatar"));
            item.addProperty("create_time", seconds(str(o, "created_at")));
            items.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(items.size()));
        d.add("list", page(items, c));
        return d;
    }

    /** A comment by the user on the record (video or headline), answering parent ("0": none; null: not kept). */
    static JsonArray comment(String type, String recordId, String parent, Call c) {
        if (c.p("content").trim().isEmpty()) {
            throw new Refused("评论内容不能为空");
        }
        find("video".equals(type) ? "videos" : "headlines", recordId);
        int id = 0;
        for (JsonElement e : table("comments")) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id + 1));
        o.addProperty("type", type);
        o.addProperty("record_id", recordId);
        if (parent != null) {
            o.addProperty("parent_id", parent.isEmpty() ? "0" : parent);
        }
        o.addProperty("score", c.p("score"));
        o.addProperty("content", c.p("content"));
        o.addProperty("from_user_id", str(c.user, "id"));
        o.addProperty("from_username", str(c.user, "username"));
        o.addProperty("from_avatar", str(c.user, "avatar"));
        String now = LocalDateTime.now().format(TIME);
        o.addProperty("created_at", now);
        o.addProperty("updated_at", now);
        o.addProperty("friend_time", "刚刚");
        table("comments").add(o);
        return new JsonArray();
    }

    /** Removes the user's own comments among the ids ("id", comma separated). */
    static JsonArray deleteComments(Call c) {
        List<String> ids = Arrays.asList(c.p("id").split(","));
        for (Iterator<JsonElement> it = table("comments").iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if ("video".equals(str(o, "type")) && ids.contains(str(o, "id")) && str(c.user, "id").equals(str(o, "from_user_id"))) {
                it.remove();
            }
        }
        return new JsonArray();
    }

    private static JsonArray myComments(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : videoComments(o -> str(c.user, "id").equals(str(o, "from_user_id")))) {
            JsonObject item = video(find("videos", str(o, "record_id")));
            item.addProperty("comment_id", str(o, "id"));
            item.addProperty("comment_score", str(o, "score"));
            item.addProperty("comment_time", seconds(str(o, "created_at")));
            item.addProperty("comment_content", str(o, "content"));
            items.add(item);
        }
        return page(items, c);
    }

    // ---- collecting ----

    /** The video and guest fields of a collection or my-comment row. */
    private static JsonObject video(JsonObject v) {
        JsonObject guest = find("teachers", str(v, "guests_id"));
        JsonObject o = new JsonObject();
        o.addProperty("video_id", str(v, "id"));
        o.addProperty("video_title", str(v, "title"));
        o.addProperty("video_views", str(v, "views"));
        o.addProperty("video_cover", str(v, "cover_url"));
        o.addProperty("guests_id", str(guest, "id"));
        o.addProperty("guests_title", str(guest, "name"));
        o.addProperty("guests_position", str(guest, "position"));
        o.addProperty("guests_avatar", str(guest, "avatar"));
        return o;
    }

    private static List<String> mine(JsonObject user) {
        return collects.computeIfAbsent(str(user, "id"), k -> new ArrayList<>());
    }

    private static JsonArray collect(Call c) {
        find("videos", c.p("vid"));
        if (!mine(c.user).contains("video:" + c.p("vid"))) {
            mine(c.user).add("video:" + c.p("vid"));
        }
        return new JsonArray();
    }

    /** Undoes the collecting of the videos (the parameter's ids, comma separated). */
    static JsonArray deleteCollections(Call c, String param) {
        for (String id : c.p(param).split(",")) {
            mine(c.user).remove("video:" + id);
        }
        return new JsonArray();
    }

    /** The user's collected videos, last collected first. */
    static JsonObject collections(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (String item : mine(c.user)) {
            if (item.startsWith("video:")) {
                items.add(0, video(find("videos", item.substring(6))));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(items.size()));
        d.add("list", page(items, c));
        return d;
    }

    static JsonElement advice(Call c) {
        if (c.p("content").trim().isEmpty()) {
            throw new Refused("请填写反馈内容");
        }
        UserRoutes.feedbacks.add(str(c.user, "id") + ": " + c.p("content"));
        return new JsonArray();
    }
}
