// Stand-in of the app's back end: the endpoints of the home feed's lists, the search, a college's
// courses and articles, the course and article lists with their sorts and category filter, the
// albums and the teachers, answered from the seed and filtered and paged by the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.*;

final class CollegeRoutes {

    static void add() {
        route("/search/hot", false, c -> list(table("hot_words")));
        route("/search", false, CollegeRoutes::search);
        route("/course", false, c -> listed(c, "courses", "default"));
        route("/article", false, c -> listed(c, "articles", "default"));
        route("/course/list", false, c -> listed(c, "courses", c.p("sort")));
        route("/article/list", false, c -> listed(c, "articles", c.p("sort")));
        route("/v2/cate", false, c -> list(array(StartRoutes.followable("cate", c.user))));
        route("/v2/college/album", false, CollegeRoutes::albums);
        route("/v2/college/guest", false, CollegeRoutes::guests);
        route("/video/hot/tag", false, c -> table("hot_words"));
        route("/video/keyword", false, CollegeRoutes::keyword);
    }

    private static JsonObject list(JsonArray items) {
        JsonObject d = new JsonObject();
        d.add("list", items);
        return d;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    /** The user's VIP flag as the lists carry it; "0" for a guest. */
    static JsonObject user(JsonObject user) {
        if (user != null) {
            return pick(user, "id", "phone", "username", "avatar", "is_vip");
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_vip", "0");
        return o;
    }

    private static boolean holds(JsonObject o, String keyword, String... keys) {
        for (String k : keys) {
            if (str(o, k).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static double price(JsonObject o) {
        return str(o, "price").isEmpty() ? 0 : Double.parseDouble(str(o, "price"));
    }

    /**
     * Courses or articles of the colleges in "cate_id" (ids joined by commas; empty: all), in the
     * order "sort" asks for (new, hot, price_asc, price_desc; else as seeded), paged.
     */
    private static JsonElement listed(Call c, String table, String sort) {
        List<String> cates = c.p("cate_id").isEmpty() ? null : Arrays.asList(c.p("cate_id").split(","));
        List<JsonObject> items = StartRoutes.all(table, c.user);
        items.removeIf(o -> cates != null && !cates.contains(str(o, "cate_id")));
        if ("new".equals(sort)) {
            items.sort(Comparator.comparing((JsonObject o) -> str(o, "update_time")).reversed());
        } else if ("hot".equals(sort)) {
            items.sort(Comparator.comparing((JsonObject o) -> -Integer.parseInt(str(o, "views"))));
        } else if ("price_asc".equals(sort)) {
            items.sort(Comparator.comparing(CollegeRoutes::price));
        } else if ("price_desc".equals(sort)) {
            items.sort(Comparator.comparing((JsonObject o) -> -price(o)));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.add("user", user(c.user));
        d.add("list", page(items, c));
        return d;
    }

    /** Courses and articles whose title holds "keyword", and teachers by name or company. */
    private static JsonElement search(Call c) {
        String keyword = c.p("keyword").trim();
        if (keyword.isEmpty()) {
            throw new Refused("请输入搜索内容");
        }
        List<JsonObject> courses = StartRoutes.all("courses", c.user);
        courses.removeIf(o -> !holds(o, keyword, "title"));
        List<JsonObject> articles = StartRoutes.all("articles", c.user);
        articles.removeIf(o -> !holds(o, keyword, "title"));
        List<JsonObject> guests = new ArrayList<>();
        for (JsonObject g : StartRoutes.followable("guest", c.user)) {
            if (holds(g, keyword, "name", "company")) {
                JsonObject o = pick(g, "id", "name", "avatar", "company", "position");
                o.addProperty("update_num", count("courses", "guest_id", str(g, "id")) + count("articles", "guest_id", str(g, "id")));
                guests.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("course", page(courses, c));
        d.add("article", page(articles, c));
        d.add("guest", page(guests, c));
        return d;
    }

    private static int count(String table, String key, String value) {
        int n = 0;
        for (JsonElement e : table(table)) {
            n += value.equals(str(e.getAsJsonObject(), key)) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject teacher(String id) {
        return find("teachers", id);
    }

    private static JsonArray courses(JsonObject album) {
        JsonArray out = new JsonArray();
        for (JsonElement id : album.getAsJsonArray("course_ids")) {
            out.add(find("courses", id.getAsString()));
        }
        return out;
    }

    /** The album's views: the sum of its courses' views. */
    static String views(JsonObject album) {
        int views = 0;
        for (JsonElement course : courses(album)) {
            views += Integer.parseInt(str(course.getAsJsonObject(), "views"));
        }
        return String.valueOf(views);
    }

    /** The albums, with their first course and teachers, in the order asked for, and the album banners. */
    private static JsonElement albums(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("albums")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = pick(a, "id", "title", "cover");
            JsonArray courses = courses(a);
            JsonObject first = courses.get(0).getAsJsonObject();
            JsonArray avatars = new JsonArray();
            for (JsonElement g : a.getAsJsonArray("guest_ids")) {
                avatars.add(str(teacher(g.getAsString()), "avatar"));
            }
            o.addProperty("video_title", str(first, "title"));
            o.addProperty("guest_name", str(teacher(str(first, "guest_id")), "name"));
            o.addProperty("video_views", views(a));
            o.add("avatar_list", avatars);
            o.addProperty("video_count", String.valueOf(courses.size()));
            list.add(o);
        }
        // "order" names the field the albums are sorted by, highest first ("id", "video_views"; else as seeded).
        if ("id".equals(c.p("order")) || "video_views".equals(c.p("order"))) {
            list.sort(Comparator.comparing((JsonObject o) -> -Integer.parseInt(str(o, c.p("order")))));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.add("list", page(list, c));
        d.add("banner", StartRoutes.banners("album", ""));
        return d;
    }

    /** The teachers, with their followers and courses. */
    private static JsonElement guests(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : StartRoutes.followable("guest", c.user)) {
            JsonObject o = pick(g, "id", "name", "avatar", "intro");
            int followers = 0;
            for (List<String> l : collects.values()) {
                followers += l.contains("guest:" + str(g, "id")) ? 1 : 0;
            }
            String title = "";
            for (JsonElement e : table("courses")) {
                title = title.isEmpty() && str(g, "id").equals(str(e.getAsJsonObject(), "guest_id")) ? str(e.getAsJsonObject(), "title") : title;
            }
            o.addProperty("is_follow", Integer.parseInt(str(g, "is_subscribe")));
            o.addProperty("follow_count", String.valueOf(followers));
            o.addProperty("video_count", String.valueOf(count("courses", "guest_id", str(g, "id"))));
            o.addProperty("video_title", title);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.add("list", page(list, c));
        return d;
    }

    /** The older search: teachers, albums and videos (courses, with their teacher in a list) that hold "keyword". */
    private static JsonElement keyword(Call c) {
        String keyword = c.p("keyword");
        JsonArray guests = new JsonArray();
        for (JsonObject g : StartRoutes.followable("guest", c.user)) {
            if (holds(g, keyword, "name", "company")) {
                guests.add(pick(g, "id", "name", "avatar", "company", "intro", "position", "is_subscribe"));
            }
        }
        JsonArray albums = new JsonArray();
        for (JsonElement e : table("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (holds(a, keyword, "title", "desc")) {
                JsonObject o = pick(a, "id", "title", "cover");
                o.addProperty("subtitle", str(a, "desc"));
                o.addProperty("video_count", String.valueOf(a.getAsJsonArray("course_ids").size()));
                o.addProperty("total_views", views(a));
                albums.add(o);
            }
        }
        JsonArray videos = new JsonArray();
        for (JsonElement e : table("courses")) {
            JsonObject v = e.getAsJsonObject();
            if (holds(v, keyword, "title")) {
                JsonObject o = pick(v, "id", "title", "cover", "price", "views", "is_free");
                JsonArray guest = new JsonArray();
                guest.add(StartRoutes.guest(str(v, "guest_id"), c.user));
                o.add("guest", guest);
                videos.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("guest_count", guests.size());
        d.add("guest", guests);
        d.addProperty("album_count", albums.size());
        d.add("album", albums);
        d.addProperty("video_count", videos.size());
        d.add("video", videos);
        return d;
    }
}
