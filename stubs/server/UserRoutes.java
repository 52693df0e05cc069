// Stand-in of the app's back end, the user centre part: regions, feedback, the user's collections
// and subscriptions (listed and batch-deleted), follows, the browsing history (recorded, listed,
// deleted), and the file upload host (Qiniu's form upload: the login brings an upload token, the
// file is posted to /qiniu and kept, and served back from /qiniu/<key>).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.StubServer.*;

public final class UserRoutes {

    /** Feedback sent: "user id: content | contact". */
    public static final List<String> feedbacks = new ArrayList<>();
    /** Files uploaded, by key. */
    public static final Map<String, byte[]> files = new HashMap<>();
    /** Browsing history by user id, newest first: type, record_id, leave_time, date. */
    public static final Map<String, List<JsonObject>> views = new HashMap<>();
    private static final Set<String> upTokens = new HashSet<>();
    /** The number of each collected or subscribed item ("user id|type:id"), kept while it stays. */
    private static final Map<String, Integer> collectIds = new HashMap<>();
    private static int lastCollectId;

    static void add() {
        route("/region/all", false, c -> regions());
        route("/v2/user/feedback", true, UserRoutes::feedback);
        route("/v2/user/collect", true, UserRoutes::collect);
        route("/user/subscribe", true, UserRoutes::subscriptions);
        route("/collect/batch", true, UserRoutes::deleteCollects);
        route("/user/follow", true, UserRoutes::follows);
        route("/user/view/record", true, UserRoutes::record);
        route("/user/view/list", true, UserRoutes::history);
        route("/user/view/history", true, c -> {
            views.remove(str(c.user, "id"));
            return new JsonObject();
        });
        route("/visit/video/list", true, c -> visits(c, "video"));
        route("/visit/event/list", true, c -> visits(c, "activity"));
        route("/visit/delete", true, UserRoutes::deleteVisits);
    }

    /** Called as the server starts: clears the state and adds the upload host. */
    static void start(HttpServer server) {
        feedbacks.clear();
        files.clear();
        views.clear();
        upTokens.clear();
        collectIds.clear();
        server.createContext("/qiniu", UserRoutes::upload);
    }

    /** A Qiniu upload token (access key, signature, put policy) that the upload host accepts. */
    static String upToken() {
        String policy = "{\"scope\":\"avatar\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        upTokens.add(token);
        return token;
    }

    /** Provinces and their cities as one flat list, linked by parent_id. */
    private static JsonElement regions() {
        JsonArray list = new JsonArray();
        for (JsonElement e : table("regions")) {
            JsonObject province = e.getAsJsonObject().deepCopy();
            JsonArray cities = province.remove("child").getAsJsonArray();
            list.add(province);
            cities.forEach(list::add);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static JsonElement feedback(Call c) {
        if (c.p("content").trim().isEmpty()) {
            throw new Refused("请填写反馈内容");
        }
        feedbacks.add(str(c.user, "id") + ": " + c.p("content") + " | " + c.p("contact"));
        return new JsonObject();
    }

    private static List<String> mine(JsonObject user) {
        return collects.computeIfAbsent(str(user, "id"), k -> new ArrayList<>());
    }

    private static String collectId(JsonObject user, String item) {
        return String.valueOf(collectIds.computeIfAbsent(str(user, "id") + "|" + item, k -> ++lastCollectId));
    }

    private static JsonObject userOf(JsonObject user) {
        return pick(user, "id", "phone", "username", "avatar", "is_vip");
    }

    /** GET lists the collections; POST follows or collects the "type" and "id" for the user, DELETE undoes it. */
    private static JsonElement collect(Call c) {
        if ("GET".equals(c.method)) {
            return collections(c);
        }
        if (c.p("id").isEmpty()) {
            throw new Refused("缺少关注的内容");
        }
        String item = c.p("type") + ":" + c.p("id");
        mine(c.user).remove(item);
        if ("POST".equals(c.method)) {
            mine(c.user).add(item);
        }
        return new JsonObject();
    }

    /** The collected courses, articles and campaigns, newest collected first, each with its type and collect_id. */
    private static JsonElement collections(Call c) {
        List<JsonObject> items = new ArrayList<>();
        List<String> mine = new ArrayList<>(mine(c.user));
        java.util.Collections.reverse(mine);
        for (String item : mine) {
            JsonObject o = item(c.user, item.substring(0, item.indexOf(':')), item.substring(item.indexOf(':') + 1));
            if (o != null) {
                o.addProperty("collect_id", collectId(c.user, item));
                // The rows of this list carry the teacher's company as an object.
                JsonObject guest = o.getAsJsonObject("guest");
                JsonObject company = new JsonObject();
                company.addProperty("name", str(guest, "company"));
                guest.add("company", company);
                items.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.add("list", page(items, c));
        d.add("user", userOf(c.user));
        return d;
    }

    /** A course ("course" or the older "video"), article or campaign as a list row, or null for other kinds. */
    private static JsonObject item(JsonObject user, String type, String id) {
        JsonObject o;
        if ("course".equals(type) || "video".equals(type)) {
            o = StartRoutes.course(find("courses", id), user);
            o.addProperty("type", "course");
        } else if ("article".equals(type)) {
            o = StartRoutes.article(find("articles", id), user);
            o.addProperty("type", "article");
        } else if ("activity".equals(type)) {
            o = StartRoutes.campaign(find("campaigns", id), user);
            o.addProperty("type", "activity");
        } else {
            return null;
        }
        o.addProperty("record_id", id);
        return o;
    }

    /** The subscribed teachers ("guest") and colleges ("cate"), each with its collect_id. */
    private static JsonElement subscriptions(Call c) {
        List<JsonObject> all = new ArrayList<>();
        for (String type : new String[]{"guest", "cate"}) {
            for (JsonObject o : StartRoutes.followable(type, c.user)) {
                String item = type + ":" + str(o, "id");
                if (mine(c.user).contains(item)) {
                    o.addProperty("type", type);
                    o.addProperty("collect_id", collectId(c.user, item));
                    all.add(o);
                }
            }
        }
        JsonArray guest = new JsonArray();
        JsonArray cate = new JsonArray();
        for (JsonElement e : page(all, c)) {
            ("guest".equals(str(e.getAsJsonObject(), "type")) ? guest : cate).add(e);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add("guest", guest);
        d.add("cate", cate);
        return d;
    }

    /** Removes the collected ("collect") or subscribed ("subscribe") items of the given collect_ids. */
    private static JsonElement deleteCollects(Call c) {
        Set<String> ids = new HashSet<>(Arrays.asList(c.p("collect_ids").split(",")));
        boolean subscribe = "subscribe".equals(c.p("type"));
        int removed = 0;
        for (String item : new ArrayList<>(mine(c.user))) {
            boolean subscription = item.startsWith("guest:") || item.startsWith("cate:");
            if (subscription == subscribe && ids.contains(collectId(c.user, item))) {
                mine(c.user).remove(item);
                collectIds.remove(str(c.user, "id") + "|" + item);
                removed++;
            }
        }
        if (removed == 0) {
            throw new Refused("没有可删除的内容");
        }
        return new JsonObject();
    }

    /** The followed teachers ("type" guest) or albums (album). */
    private static JsonElement follows(Call c) {
        List<JsonObject> items = new ArrayList<>();
        if ("album".equals(c.p("type"))) {
            for (JsonElement e : table("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (mine(c.user).contains("album:" + str(a, "id"))) {
                    JsonObject o = pick(a, "id", "title", "cover");
                    o.addProperty("subtitle", str(a, "desc"));
                    o.addProperty("video_count", String.valueOf(a.getAsJsonArray("course_ids").size()));
                    o.addProperty("total_views", CollegeRoutes.views(a));
                    o.addProperty("is_follow", 1);
                    items.add(o);
                }
            }
        } else {
            for (JsonObject o : StartRoutes.followable("guest", c.user)) {
                if ("1".equals(str(o, "is_subscribe"))) {
                    o.addProperty("is_follow", 1);
                    items.add(o);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(items.size()));
        d.add("list", page(items, c));
        return d;
    }

    /** Records a visit ("type", "record_id", "leave_time"); a later visit of the same item replaces the earlier one. */
    private static JsonElement record(Call c) {
        if (item(c.user, c.p("type"), c.p("record_id")) == null) {
            throw new Refused("类型错误");
        }
        visit(c.user, "video".equals(c.p("type")) ? "course" : c.p("type"), c.p("record_id"), c.p("leave_time"));
        return new JsonObject();
    }

    /** Keeps a visit of the user (also made when a signed-in user fetches a course's detail). */
    static void visit(JsonObject user, String kind, String id, String leaveTime) {
        List<JsonObject> list = views.computeIfAbsent(str(user, "id"), k -> new ArrayList<>());
        list.removeIf(v -> kind.equals(str(v, "type")) && id.equals(str(v, "record_id")));
        JsonObject v = new JsonObject();
        v.addProperty("type", kind);
        v.addProperty("record_id", id);
        v.addProperty("leave_time", leaveTime);
        v.addProperty("date", LocalDate.now().toString());
        list.add(0, v);
    }

    /** The visits of the kinds given (all when none), grouped by day: [{title: day, list: rows}], paged by rows. */
    private static JsonArray days(Call c, String kind, String rows) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : views.getOrDefault(str(c.user, "id"), new ArrayList<>())) {
            if (kind == null || kind.equals(str(v, "type")) || "video".equals(kind) && "course".equals(str(v, "type"))) {
                JsonObject o = item(c.user, str(v, "type"), str(v, "record_id"));
                o.addProperty("date", str(v, "date"));
                hits.add(o);
            }
        }
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonElement e : page(hits, c)) {
            byDay.computeIfAbsent(str(e.getAsJsonObject(), "date"), k -> new JsonArray()).add(e);
        }
        JsonArray out = new JsonArray();
        byDay.forEach((day, list) -> {
            JsonObject g = new JsonObject();
            g.addProperty("title", day);
            g.add(rows, list);
            out.add(g);
        });
        return out;
    }

    private static JsonElement history(Call c) {
        JsonObject d = new JsonObject();
        d.add("user", userOf(c.user));
        d.add("list", days(c, null, "list"));
        return d;
    }

    /** The older history lists: videos or campaigns, grouped by day. */
    private static JsonElement visits(Call c, String kind) {
        JsonArray list = days(c, kind, "data");
        int total = 0;
        for (JsonElement g : list) {
            total += g.getAsJsonObject().getAsJsonArray("data").size();
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", total);
        d.add("list", list);
        return d;
    }

    /** Deletes the visits of one kind ("type" video or activity) by their "record_ids". */
    private static JsonElement deleteVisits(Call c) {
        Set<String> ids = new HashSet<>(Arrays.asList(c.p("record_ids").split(",")));
        String kind = "video".equals(c.p("type")) ? "course" : c.p("type");
        List<JsonObject> list = views.getOrDefault(str(c.user, "id"), new ArrayList<>());
        if (!list.removeIf(v -> kind.equals(str(v, "type")) && ids.contains(str(v, "record_id")))) {
            throw new Refused("没有可删除的记录");
        }
        return new JsonObject();
    }

    // ---- the upload host ----

    /** POST /qiniu: a multipart form (token, key, file); GET /qiniu/<key>: the file. */
    private static void upload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] file = files.get(path.replaceFirst("^/qiniu/", ""));
            reply(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
            return;
        }
        Map<String, byte[]> form = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : "";
        JsonObject out = new JsonObject();
        int status = 200;
        if (!upTokens.contains(token)) {
            status = 401;
            out.addProperty("error", "bad token");
        } else if (!form.containsKey("file") || key.isEmpty()) {
            status = 400;
            out.addProperty("error", "file or key missing");
        } else {
            files.put(key, form.get("file"));
            out.addProperty("key", key);
            out.addProperty("hash", Integer.toHexString(Arrays.hashCode(form.get("file"))));
            out.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/qiniu/" + key);
        }
        System.out.println("POST /qiniu key=" + key + " -> " + status);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        reply(ex, status, out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
