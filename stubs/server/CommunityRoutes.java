// Stand-in of the community service (the second version's topics, posts, comments, reports, follows,
// likes and images) under /api/community/, answering in that service's own shape: err_code 0 (else
// err_msg) with results/total, or the object itself. The user is the one whose access_token the
// request carries (seed "community.users"), which the community login hands out for the app's login
// token; reading needs none, writing refuses without one. Topics belong to a category ("category").
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.StubServer.str;

public final class CommunityRoutes {

    public static final Map<String, JsonObject> users = new LinkedHashMap<>();
    public static final Map<String, JsonObject> topics = new LinkedHashMap<>();
    public static final List<JsonObject> feeds = new ArrayList<>();
    public static final List<JsonObject> comments = new ArrayList<>();
    /** "follower>followed" for users, "user>topic" for topics, "user>feed" for feeds and likes. */
    public static final Set<String> follows = new LinkedHashSet<>();
    public static final Set<String> topicFollows = new LinkedHashSet<>();
    public static final Set<String> feedFollows = new LinkedHashSet<>();
    public static final Set<String> likes = new LinkedHashSet<>();
    /** "user kind id reason" of each report. */
    public static final List<String> reports = new ArrayList<>();
    public static final Set<String> imageTokens = new LinkedHashSet<>();
    public static final Map<String, byte[]> images = new HashMap<>();

    private static final Gson GSON = new Gson();
    private static int ids;

    /** Loads the seed into the state and serves /api/community. */
    static void start(HttpServer server) {
        JsonObject seed = StubServer.seed.getAsJsonObject("community").deepCopy();
        users.clear();
        topics.clear();
        feeds.clear();
        comments.clear();
        follows.clear();
        topicFollows.clear();
        feedFollows.clear();
        likes.clear();
        reports.clear();
        imageTokens.clear();
        images.clear();
        seed.getAsJsonArray("users").forEach(e -> users.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
        seed.getAsJsonArray("topics").forEach(e -> topics.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
        seed.getAsJsonArray("feeds").forEach(e -> feeds.add(e.getAsJsonObject()));
        seed.getAsJsonArray("comments").forEach(e -> comments.add(e.getAsJsonObject()));
        seed.getAsJsonArray("follows").forEach(e -> follows.add(pair(e)));
        seed.getAsJsonArray("topic_follows").forEach(e -> topicFollows.add(pair(e)));
        server.createContext("/api/community/", CommunityRoutes::serve);
    }

    private static String pair(JsonElement e) {
        return e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString();
    }

    /** Thrown by a handler to answer the error code and message. */
    private static final class Failed extends RuntimeException {
        final int code;

        Failed(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/community/".length());
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = type != null && type.startsWith("multipart/") ? multipart(body, type) : null;
        if (parts == null) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        String base = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
        if (name.startsWith("images/") && images.containsKey(name.substring(7))) {
            send(ex, 200, images.get(name.substring(7)), "image/jpeg");
            return;
        }
        JsonObject me = null;
        for (JsonObject u : users.values()) {
            if (!p.getOrDefault("access_token", "").isEmpty() && p.get("access_token").equals(str(u, "access_token"))) {
                me = u;
            }
        }
        JsonObject out;
        int status = 200;
        try {
            out = handle(ex.getRequestMethod(), name, p, parts, me, base);
            out.addProperty("err_code", 0);
        } catch (Failed f) {
            out = new JsonObject();
            out.addProperty("err_code", f.code);
            out.addProperty("err_msg", f.getMessage());
            status = f.code == 404 ? 404 : 200;
        }
        System.out.println(ex.getRequestMethod() + " /api/community/" + name + " " + p + " -> " + out.get("err_code"));
        send(ex, status, GSON.toJson(out).replace("{base}", base).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static JsonObject handle(String method, String name, Map<String, String> p, Map<String, byte[]> parts,
                                     JsonObject me, String base) {
        String uid = me == null ? "" : str(me, "id");
        switch (name) {
            case "topicFeeds":
                return list(filter("topic_id", p.get("topic_id")), p, me);
            case "topFeeds":
                return list(filter("top", "true"), p, me);
            case "userFeeds":
                return list(filter("creator", p.get("uid")), p, me);
            case "feedDetail":
                return results(feedOut(feed(p.get("feed_id")), me));
            case "feedComments":
            case "feedUserComments": {
                JsonArray all = new JsonArray();
                for (JsonObject c : comments) {
                    if (str(c, "feed_id").equals(p.get("feed_id"))
                            && (!name.equals("feedUserComments") || str(c, "creator").equals(p.get("comment_uid")))) {
                        all.add(commentOut(c));
                    }
                }
                return page(all, p);
            }
            case "userInfo":
                return userOut(user(p.get("uid")), me);
            case "login":
                return login(p.get("encrypted_data"));
            case "categoryTopics": {
                JsonArray all = new JsonArray();
                topics.values().stream().filter(t -> str(t, "category").equals(p.get("category_id"))).forEach(t -> all.add(topicOut(t, me)));
                return page(all, p);
            }
            case "recommendUsers": {
                JsonArray all = new JsonArray();
                users.values().stream().filter(u -> u.has("recommended")).forEach(u -> all.add(userOut(u, me)));
                return page(all, p);
            }
            case "followings":
            case "fans": {
                JsonArray all = new JsonArray();
                for (String f : follows) {
                    String[] ab = f.split(">");
                    if (name.equals("followings") && ab[0].equals(p.get("uid"))) {
                        all.add(userOut(user(ab[1]), me));
                    } else if (name.equals("fans") && ab[1].equals(p.get("uid"))) {
                        all.add(userOut(user(ab[0]), me));
                    }
                }
                return page(all, p);
            }
            default:
                break;
        }
        if (me == null) {
            throw new Failed(10011, "access_token无效，请重新登录");
        }
        switch (name) {
            case "commitComment": {
                JsonObject feed = feed(p.get("feed_id"));
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    throw new Failed(40001, "评论内容不能为空");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", "c" + (++ids) + "-" + comments.size());
                c.addProperty("feed_id", str(feed, "id"));
                c.addProperty("creator", uid);
                c.addProperty("content", p.get("content"));
                if (!p.getOrDefault("reply_id", "").isEmpty()) {
                    for (JsonObject o : comments) {
                        if (str(o, "id").equals(p.get("reply_id"))) {
                            c.addProperty("reply_user", str(o, "creator"));
                        }
                    }
                }
                comments.add(c);
                return commentOut(c);
            }
            case "reportFeed":
            case "reportComment":
            case "reportUser": {
                String id = p.getOrDefault(name.equals("reportFeed") ? "feed_id" : name.equals("reportComment") ? "comment_id" : "target_uid", "");
                String key = uid + " " + name + " " + id + " ";
                if (id.isEmpty() || p.getOrDefault("sp_type", "").isEmpty()) {
                    throw new Failed(40001, "举报内容不全");
                }
                if (reports.stream().anyMatch(r -> r.startsWith(key))) {
                    throw new Failed(30001, "不能重复举报");
                }
                reports.add(key + p.get("sp_type"));
                return new JsonObject();
            }
            case "feedLike":
            case "commentLike": {
                String key = uid + ">" + (name.equals("feedLike") ? "feed:" + str(feed(p.get("feed_id")), "id") : "comment:" + p.get("comment_id"));
                if ("DELETE".equals(method)) {
                    likes.remove(key);
                } else {
                    likes.add(key);
                }
                return new JsonObject();
            }
            case "feedCare":
            case "cancelFeedCare":
                return toggle(feedFollows, uid + ">" + str(feed(p.get("feed_id")), "id"), name.equals("feedCare"), new JsonObject());
            case "topicCare":
            case "cancelTopicCare": {
                JsonObject topic = topics.get(p.getOrDefault("topic_id", ""));
                if (topic == null) {
                    throw new Failed(20001, "话题不存在");
                }
                toggle(topicFollows, uid + ">" + str(topic, "id"), name.equals("topicCare"), null);
                return topicOut(topic, me);
            }
            case "userCare":
            case "cancelUserCare": {
                JsonObject target = user(p.get("target_uid"));
                if (name.equals("cancelUserCare") && str(target, "atype").equals("3")) {
                    throw new Failed(10010, "不可取消对管理员的关注");
                }
                if (name.equals("userCare") && uid.equals(str(target, "id"))) {
                    throw new Failed(10009, "不能关注自己");
                }
                return toggle(follows, uid + ">" + str(target, "id"), name.equals("userCare"), new JsonObject());
            }
            case "image_token": {
                String token = UUID.randomUUID().toString();
                imageTokens.add(token);
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                return o;
            }
            case "image_upload": {
                if (parts == null || !imageTokens.remove(new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8))) {
                    throw new Failed(20011, "图片token无效");
                }
                String id = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                images.put(id, parts.getOrDefault("file", new byte[0]));
                JsonObject o = new JsonObject();
                o.addProperty("url", base + "/api/community/images/" + id);
                return o;
            }
            case "updateFeed":
                return feedOut(publish(p, uid), me);
            default:
                throw new Failed(404, "没有这个接口");
        }
    }

    /**
     * The community account of the app user whose login token is sent (seed users name their
     * app user's "phone"); the first community login of an app user opens one for it.
     */
    private static JsonObject login(String appToken) {
        JsonObject appUser = StubServer.users.get(StubServer.tokens.get(appToken));
        if (appUser == null) {
            throw new Failed(10011, "access_token无效，请重新登录");
        }
        JsonObject u = ofPhone(str(appUser, "phone"));
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", "u" + (users.size() + 1));
            u.addProperty("phone", str(appUser, "phone"));
            u.addProperty("name", str(appUser, "username"));
            u.addProperty("atype", 1);
            u.addProperty("access_token", "wsq-" + UUID.randomUUID());
            users.put(str(u, "id"), u);
        }
        JsonObject out = userOut(u, u);
        out.addProperty("access_token", str(u, "access_token"));
        return out;
    }

    private static JsonObject publish(Map<String, String> p, String uid) {
        if (p.getOrDefault("title", "").trim().isEmpty() || p.getOrDefault("content", "").trim().isEmpty()) {
            throw new Failed(40001, "标题和内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", "f" + (++ids) + "-" + feeds.size());
        String topic = p.getOrDefault("topic_ids", "");
        if (!topic.isEmpty() && !topics.containsKey(topic)) {
            throw new Failed(20001, "话题不存在");
        }
        f.addProperty("topic_id", topic);
        f.addProperty("creator", uid);
        f.addProperty("title", p.get("title"));
        f.addProperty("content", p.get("content"));
        if (!p.getOrDefault("image_urls", "").isEmpty()) {
            JsonArray urls = new JsonArray();
            for (JsonElement e : new JsonParser().parse(p.get("image_urls")).getAsJsonArray()) {
                JsonObject u = new JsonObject();
                u.addProperty("origin", str(e.getAsJsonObject(), "origin"));
                urls.add(u);
            }
            f.add("image_urls", urls);
        }
        if (!p.getOrDefault("location", "").isEmpty()) {
            JsonObject loc = new JsonObject();
            loc.addProperty("name", p.get("location"));
            JsonArray geo = new JsonArray();
            geo.add(Double.parseDouble(p.get("lng")));
            geo.add(Double.parseDouble(p.get("lat")));
            loc.add("geo_point", geo);
            f.add("location", loc);
        }
        feeds.add(0, f);
        return f;
    }

    private static JsonObject toggle(Set<String> set, String key, boolean on, JsonObject out) {
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return out;
    }

    private static List<JsonObject> filter(String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : feeds) {
            if (str(f, key).equals(value == null ? "" : value)) {
                out.add(f);
            }
        }
        return out;
    }

    private static JsonObject list(List<JsonObject> all, Map<String, String> p, JsonObject me) {
        JsonArray out = new JsonArray();
        all.forEach(f -> out.add(feedOut(f, me)));
        return page(out, p);
    }

    /** The page "page" (from 1) of "count" (default 10) entries, with the total. */
    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int count = num(p.get("count"), 10);
        int from = Math.min(all.size(), (Math.max(1, num(p.get("page"), 1)) - 1) * count);
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + count); i++) {
            results.add(all.get(i));
        }
        JsonObject out = results(results);
        out.addProperty("total", all.size());
        return out;
    }

    private static JsonObject results(JsonElement results) {
        JsonObject out = new JsonObject();
        if (results.isJsonArray()) {
            out.add("results", results);
        } else {
            JsonArray one = new JsonArray();
            one.add(results);
            out.add("results", one);
        }
        return out;
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return dflt;
        }
    }

    private static JsonObject feed(String id) {
        for (JsonObject f : feeds) {
            if (str(f, "id").equals(id)) {
                return f;
            }
        }
        throw new Failed(20002, "帖子不存在");
    }

    /** The community account of the app user with the phone (seed users name it), or null. */
    static JsonObject ofPhone(String phone) {
        return users.values().stream().filter(o -> str(o, "phone").equals(phone)).findFirst().orElse(null);
    }

    private static JsonObject user(String id) {
        JsonObject u = users.get(id == null ? "" : id);
        if (u == null) {
            throw new Failed(10012, "用户不存在");
        }
        return u;
    }

    private static JsonObject brief(JsonObject u) {
        return StubServer.pick(u, "id", "name", "icon_url");
    }

    private static JsonObject feedOut(JsonObject f, JsonObject me) {
        JsonObject o = StubServer.pick(f, "id", "title", "content", "image_urls", "location");
        o.addProperty("rich_text", "");
        o.addProperty("media_type", 0);
        o.add("creator", brief(user(str(f, "creator"))));
        JsonObject stats = new JsonObject();
        stats.addProperty("liked", likes.stream().filter(k -> k.endsWith(">feed:" + str(f, "id"))).count());
        stats.addProperty("comments", comments.stream().filter(c -> str(c, "feed_id").equals(str(f, "id"))).count());
        o.add("stats", stats);
        o.addProperty("liked", me != null && likes.contains(str(me, "id") + ">feed:" + str(f, "id")));
        if (topics.containsKey(str(f, "topic_id"))) {
            JsonArray t = new JsonArray();
            t.add(topicOut(topics.get(str(f, "topic_id")), me));
            o.add("topics", t);
        }
        return o;
    }

    private static JsonObject commentOut(JsonObject c) {
        JsonObject o = StubServer.pick(c, "id", "feed_id", "content");
        o.add("creator", brief(user(str(c, "creator"))));
        if (c.has("reply_user")) {
            o.add("reply_user", brief(user(str(c, "reply_user"))));
        }
        return o;
    }

    private static JsonObject topicOut(JsonObject t, JsonObject me) {
        JsonObject o = StubServer.pick(t, "id", "name", "icon_url", "image_urls");
        JsonObject stats = new JsonObject();
        stats.addProperty("feeds", feeds.stream().filter(f -> str(f, "topic_id").equals(str(t, "id"))).count());
        stats.addProperty("fans", topicFollows.stream().filter(k -> k.endsWith(">" + str(t, "id"))).count());
        o.add("stats", stats);
        o.addProperty("has_followed", me != null && topicFollows.contains(str(me, "id") + ">" + str(t, "id")));
        return o;
    }

    private static JsonObject userOut(JsonObject u, JsonObject me) {
        JsonObject o = StubServer.pick(u, "id", "name", "icon_url", "gender", "atype");
        String id = str(u, "id");
        JsonObject stats = new JsonObject();
        stats.addProperty("fans", follows.stream().filter(k -> k.endsWith(">" + id)).count());
        stats.addProperty("followings", follows.stream().filter(k -> k.startsWith(id + ">")).count());
        stats.addProperty("feeds", feeds.stream().filter(f -> str(f, "creator").equals(id)).count());
        o.add("stats", stats);
        o.addProperty("has_followed", me != null && follows.contains(str(me, "id") + ">" + id));
        return o;
    }

    // ---- HTTP helpers ----

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0 || at > head) {
                continue;
            }
            String field = part.substring(at + 6, part.indexOf('"', at + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
