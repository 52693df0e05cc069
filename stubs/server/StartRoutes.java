// Stand-in of the app's back end: the endpoints of the start chain (start config, banners, home
// index, campaign filters and list, subscriptions and collecting, phone code and login, the
// user's own data). Each answer is shaped as the bean class the app parses it into.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import static server.StubServer.*;

final class StartRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void add() {
        route("/v2/college/start", false, c -> seed.get("start"));
        route("/banner", false, c -> list(banners(c.p("type"), c.p("module"))));
        route("/v2/college/index", false, StartRoutes::index);
        route("/v2/activity/filter", false, StartRoutes::filter);
        route("/activity/info", false, StartRoutes::campaigns);
        route("/v3/subscribe", false, StartRoutes::subscriptions);
        route("/v2/collect", true, StartRoutes::collect);
        route("/phone/code", false, StartRoutes::phoneCode);
        route("/login", false, StartRoutes::login);
        route("/v2/user", true, c -> me(c.user));
        route("/user", true, c -> me(c.user));
        route("/user/info", true, c -> me(c.user));
        route("/v2/user/profile", true, StartRoutes::profile);
    }

    private static JsonObject list(JsonArray items) {
        JsonObject d = new JsonObject();
        d.add("list", items);
        return d;
    }

    /** Banners of a position ("type" of the request) and module; empty matches all. */
    static JsonArray banners(String position, String module) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table("banners")) {
            JsonObject b = e.getAsJsonObject();
            if ((position.isEmpty() || position.equals(str(b, "position"))) && (module.isEmpty() || module.equals(str(b, "module")))) {
                out.add(b);
            }
        }
        return out;
    }

    static JsonObject guest(String id, JsonObject user) {
        JsonObject g = pick(find("teachers", id), "id", "name", "avatar", "company", "intro", "position");
        g.addProperty("is_subscribe", collected(user, "guest", id) ? "1" : "0");
        return g;
    }

    /** Colleges ("cate") or teachers ("guest") with the user's subscription flag. */
    static List<JsonObject> followable(String type, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("cate".equals(type) ? "colleges" : "teachers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("is_subscribe", collected(user, type, str(o, "id")) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    static JsonObject course(JsonObject src, JsonObject user) {
        JsonObject o = src.deepCopy();
        o.remove("episodes");
        o.addProperty("video_count", String.valueOf(src.getAsJsonArray("episodes").size()));
        o.addProperty("purchase_status", "0");
        o.addProperty("collect_id", collected(user, "course", str(src, "id")) ? str(src, "id") : "");
        o.add("guest", guest(str(src, "guest_id"), user));
        o.add("cate", pick(find("colleges", str(src, "cate_id")), "id", "title"));
        return o;
    }

    static JsonObject article(JsonObject src, JsonObject user) {
        JsonObject o = src.deepCopy();
        o.addProperty("collect_id", collected(user, "article", str(src, "id")) ? str(src, "id") : "");
        o.add("guest", guest(str(src, "guest_id"), user));
        return o;
    }

    static List<JsonObject> all(String table, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            out.add("courses".equals(table) ? course(e.getAsJsonObject(), user) : article(e.getAsJsonObject(), user));
        }
        return out;
    }

    private static JsonArray first(List<JsonObject> items, Comparator<JsonObject> order, int n) {
        items.sort(order);
        JsonArray out = new JsonArray();
        items.stream().limit(n).forEach(out::add);
        return out;
    }

    private static Comparator<JsonObject> newest() {
        return Comparator.comparing((JsonObject o) -> str(o, "update_time")).reversed();
    }

    private static JsonElement index(Call c) {
        JsonObject d = new JsonObject();
        d.add("slide", banners("index_slide", ""));
        JsonArray cate = new JsonArray();
        followable("cate", c.user).forEach(cate::add);
        d.add("cate", cate);
        d.add("course_hot", first(all("courses", c.user), Comparator.comparing((JsonObject o) -> -Integer.parseInt(str(o, "learn_num"))), 4));
        d.add("course", first(all("courses", c.user), newest(), 6));
        d.add("article", first(all("articles", c.user), newest(), 4));
        JsonArray guests = new JsonArray();
        followable("guest", c.user).forEach(guests::add);
        d.add("guest", guests);
        d.add("activity", banners("index_activity", ""));
        d.add("user", CollegeRoutes.user(c.user));
        return d;
    }

    /** Filters of the campaign list: the months that have campaigns, regions, free or paid. */
    private static JsonElement filter(Call c) {
        TreeMap<String, TreeSet<String>> years = new TreeMap<>();
        for (JsonElement e : table("campaigns")) {
            String day = str(e.getAsJsonObject(), "start_time");
            years.computeIfAbsent(day.substring(0, 4), y -> new TreeSet<>()).add(day.substring(0, 7));
        }
        JsonArray date = new JsonArray();
        years.forEach((year, months) -> {
            JsonArray ms = new JsonArray();
            for (String m : months) {
                JsonObject month = new JsonObject();
                month.addProperty("value", String.valueOf(Integer.parseInt(m.substring(5))));
                ms.add(month);
            }
            JsonObject y = new JsonObject();
            y.addProperty("title", year);
            y.add("month", ms);
            date.add(y);
        });
        JsonObject d = new JsonObject();
        d.add("date", date);
        d.add("region", table("regions"));
        d.add("is_free", table("pay_filters"));
        return d;
    }

    static JsonObject campaign(JsonObject src, JsonObject user) {
        JsonObject o = src.deepCopy();
        int seats = 0;
        for (JsonElement t : o.remove("tickets").getAsJsonArray()) {
            seats += Integer.parseInt(str(t.getAsJsonObject(), "num"));
        }
        o.addProperty("remain_num", seats);
        o.addProperty("is_over", str(src, "start_time").compareTo(LocalDate.now().toString()) < 0);
        o.addProperty("collect_id", collected(user, "activity", str(src, "id")) ? str(src, "id") : "");
        o.add("guest", guest(str(src, "guest_id"), user));
        for (JsonElement team : table("teams")) {
            if (str(team.getAsJsonObject(), "activity_id").equals(str(src, "id"))) {
                o.addProperty("team_num", str(team.getAsJsonObject(), "target_team_num"));
            }
        }
        return o;
    }

    /** Campaigns filtered by province, city, month ("start_time") and is_free, then paged. */
    private static JsonElement campaigns(Call c) {
        List<JsonObject> hits = new ArrayList<>();
        JsonArray rush = new JsonArray();
        JsonArray team = new JsonArray();
        for (JsonElement e : table("campaigns")) {
            JsonObject o = e.getAsJsonObject();
            if (!c.p("province").isEmpty() && !c.p("province").equals(str(o, "province"))
                    || !c.p("city").isEmpty() && !c.p("city").equals(str(o, "city"))
                    || !str(o, "start_time").startsWith(c.p("start_time"))
                    || !c.p("is_free").isEmpty() && !c.p("is_free").equals(str(o, "is_free"))) {
                continue;
            }
            JsonObject item = campaign(o, c.user);
            hits.add(item);
            if ("1".equals(str(o, "is_start_rush"))) {
                rush.add(item);
            }
            if (!str(o, "team_price").isEmpty()) {
                team.add(item);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", hits.size());
        d.add("list", page(hits, c));
        d.add("banner", banners("activity", ""));
        d.add("rush", rush);
        d.add("team", team);
        d.addProperty("is_vip", c.user == null ? "0" : str(c.user, "is_vip"));
        return d;
    }

    /**
     * Subscriptions of one kind ("type": cate or guest). Without any, status 0 and the colleges or
     * teachers to subscribe to; else status 1 and the courses and articles ("module": all, course,
     * article) of those subscribed to, each with its kind as "type", newest first, paged.
     */
    private static JsonElement subscriptions(Call c) {
        String type = "guest".equals(c.p("type")) ? "guest" : "cate";
        String key = "cate".equals(type) ? "cate_id" : "guest_id";
        List<JsonObject> items = new ArrayList<>();
        if (!"article".equals(c.p("module"))) {
            items.addAll(all("courses", c.user));
        }
        if (!"course".equals(c.p("module"))) {
            items.addAll(all("articles", c.user));
        }
        items.removeIf(o -> !collected(c.user, type, str(o, key)));
        items.forEach(o -> o.addProperty("type", o.has("video_count") ? "course" : "article"));
        items.sort(newest());
        JsonObject d = new JsonObject();
        List<String> mine = c.user == null ? null : collects.get(str(c.user, "id"));
        if (mine == null || mine.stream().noneMatch(s -> s.startsWith(type + ":"))) {
            d.addProperty("status", 0);
            items = followable(type, c.user);
        } else {
            d.addProperty("status", 1);
            d.add("user", pick(c.user, "id", "phone", "username", "avatar", "is_vip"));
        }
        d.addProperty("total", items.size());
        d.add("list", page(items, c));
        return d;
    }

    /** Collects or subscribes to ("type": course, article, activity, album, cate, guest), or undoes it. */
    private static JsonElement collect(Call c) {
        String[] tables = {"course", "courses", "article", "articles", "activity", "campaigns", "album", "albums", "cate", "colleges", "guest", "teachers", "comment", "comments"};
        String table = null;
        for (int i = 0; i < tables.length; i += 2) {
            table = tables[i].equals(c.p("type")) ? tables[i + 1] : table;
        }
        if (table == null) {
            throw new Refused("类型错误");
        }
        find(table, c.p("id"));
        String item = c.p("type") + ":" + c.p("id");
        List<String> mine = collects.computeIfAbsent(str(c.user, "id"), k -> new ArrayList<>());
        boolean on = !mine.remove(item);
        if (on) {
            mine.add(item);
        }
        int likes = 0;
        for (List<String> l : collects.values()) {
            likes += l.contains(item) ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_favorite", on ? "1" : "0");
        d.addProperty("like_num", likes);
        return d;
    }

    /** Sends a 4-digit code; the server prints it, as an SMS gateway would send it. */
    private static JsonElement phoneCode(Call c) {
        if (!c.p("phone").matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(c.p("phone"), code);
        System.out.println("SMS to " + c.p("phone") + " (" + c.p("type") + "): code " + code);
        return new JsonObject();
    }

    /** Logs in by phone and the code sent to it; a new phone makes a new user. */
    private static JsonElement login(Call c) {
        String phone = c.p("phone");
        if (c.p("code").isEmpty() || !c.p("code").equals(codes.get(phone))) {
            throw new Refused("验证码错误");
        }
        codes.remove(phone);
        JsonObject user = users.get(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(users.size() + 1));
            user.addProperty("phone", phone);
            user.addProperty("username", "用户" + phone.substring(phone.length() - 4));
            user.addProperty("avatar", "");
            user.addProperty("gender", "0");
            user.addProperty("region_name", "");
            user.addProperty("is_vip", "0");
            user.addProperty("vip_end_time", "");
            user.addProperty("auto_play", "1");
            user.addProperty("since", LocalDate.now().toString());
            users.put(phone, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("status", "1");
        d.add("user", me(user));
        d.addProperty("up_token", UserRoutes.upToken());
        d.addProperty("push_alias", str(user, "id"));
        d.addProperty("push_tags", "");
        return d;
    }

    /** The user's own data, with the counts worked out from the state. */
    static JsonObject me(JsonObject user) {
        JsonObject d = user.deepCopy();
        d.remove("since");
        List<String> mine = collects.get(str(user, "id"));
        d.addProperty("collect_num", String.valueOf(mine == null ? 0 : mine.size()));
        d.addProperty("course_num", String.valueOf(PayRoutes.owned.getOrDefault(str(user, "id"), new java.util.HashMap<>()).size()));
        d.addProperty("is_vip", PayRoutes.vip(user) ? "1" : "0");
        d.addProperty("learn_days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(str(user, "since")), LocalDate.now()) + 1));
        for (java.util.Map.Entry<String, JsonElement> t : seed.getAsJsonObject("texts").entrySet()) {
            d.add(t.getKey(), t.getValue());
        }
        return d;
    }

    /** Changes the name, gender, avatar or region (province and city ids) of the user. */
    private static JsonElement profile(Call c) {
        for (String k : new String[]{"username", "gender", "avatar"}) {
            if (c.params.containsKey(k)) {
                c.user.addProperty(k, c.p(k));
            }
        }
        for (JsonElement p : table("regions")) {
            if (c.p("province").equals(str(p.getAsJsonObject(), "id"))) {
                String name = str(p.getAsJsonObject(), "name");
                for (JsonElement city : p.getAsJsonObject().getAsJsonArray("child")) {
                    name += c.p("city").equals(str(city.getAsJsonObject(), "id")) ? " " + str(city.getAsJsonObject(), "name") : "";
                }
                c.user.addProperty("region_name", name);
            }
        }
        return me(c.user);
    }
}
