// Stand-in of the app's back end: the endpoints of a course's detail (episodes, comments, teacher,
// more courses, the viewer's VIP flag and whether the viewer may watch), the comments (listed and
// posted, kept while the server runs), an album's detail, videos and guests, a course as the older
// video page reads it, a teacher's page and the notes shown before paying for a video.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static server.PayRoutes.vip;
import static server.StubServer.*;

/**
 * Registers ten routes with StubServer and answers them from its JSON tables (courses, comments,
 * albums, teachers, articles, campaigns) and the seed pages, shaping each record into the fields a
 * screen reads, with flags given as "1"/"0" strings or as ints. canSee passes a course when any of
 * three tests holds: its free flag is "1", the user's id has it in PayRoutes.owned, or the user is
 * a VIP and its vip_price parses to zero. The course detail and the comment store both consult
 * canSee, so a comment on a course is refused unless the viewer may watch it. A new comment is
 * appended to the in-memory comments table with an id of 1000 plus the table's size at that
 * moment. list reads comments back newest first and counts a like for each collects list that
 * holds "comment:" followed by the comment's id. The course detail also records a visit through
 * UserRoutes when a user is signed in.
 */
final class CourseRoutes {

    static void add() {
        route("/course/detail", false, CourseRoutes::courseDetail);
        route("/v2/comment", false, CourseRoutes::commentV2);
        route("/comment", true, CourseRoutes::postComment);
        route("/campaign/comment/list", false, CourseRoutes::commentV2); // the older campaign screen
        route("/campaign/comment", true, CourseRoutes::postComment);
        route("/video/comment", false, c -> comments(c, c.p("type"), c.p("id")));
        route("/video", false, CourseRoutes::videoDetail);
        route("/album", false, CourseRoutes::album);
        route("/teacher/detail", false, CourseRoutes::teacher);
        route("/pay/statement", false, c -> statement());
    }

    /** The user holds the course (bought or received, see PayRoutes). */
    private static boolean owns(JsonObject user, String courseId) {
        return user != null && PayRoutes.owned.containsKey(str(user, "id"))
                && PayRoutes.owned.get(str(user, "id")).containsKey(courseId);
    }

    /** Free courses, held courses, and for a VIP the courses whose member price is zero, may be watched. */
    static boolean canSee(JsonObject course, JsonObject user) {
        return "1".equals(str(course, "is_free")) || owns(user, str(course, "id"))
                || vip(user) && Double.parseDouble(str(course, "vip_price")) == 0;
    }

    private static JsonElement courseDetail(Call c) {
        JsonObject src = find("courses", c.part(0));
        JsonObject d = pick(src, "id", "title", "cover", "cate_id", "guest_id", "price", "vip_price",
                "package_price", "is_free", "learn_num");
        d.addProperty("intro", str(src, "title") + "：" + str(find("teachers", str(src, "guest_id")), "intro"));
        d.addProperty("is_can_see", canSee(src, c.user) ? "1" : "0");
        d.addProperty("is_vip", vip(c.user) ? "1" : "0");
        d.addProperty("purchase_status", owns(c.user, str(src, "id")) ? "1" : "0");
        PayRoutes.giveFields(d, c.user, str(src, "id"));
        d.addProperty("is_collect", collected(c.user, "course", str(src, "id")) ? "1" : "0");
        JsonArray video = new JsonArray();
        for (JsonElement e : src.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            JsonObject v = pick(ep, "id", "title");
            v.addProperty("course_id", str(src, "id"));
            v.addProperty("time", str(ep, "duration"));
            v.add("src", sources(ep));
            video.add(v);
        }
        d.add("video", video);
        d.add("comments", page(list("course", str(src, "id"), c.user), c));
        JsonObject share = new JsonObject();
        share.addProperty("share_is_able", "1");
        share.addProperty("h5_title", str(src, "title"));
        share.addProperty("h5_desc", str(src, "title"));
        share.addProperty("h5_img", str(src, "cover"));
        share.addProperty("h5_url", "{base}/h5/course/" + str(src, "id"));
        d.add("share", share);
        d.add("guest", StartRoutes.guest(str(src, "guest_id"), c.user));
        JsonArray more = new JsonArray();
        for (JsonElement e : table("courses")) {
            if (!str(e.getAsJsonObject(), "id").equals(str(src, "id"))) {
                more.add(StartRoutes.course(e.getAsJsonObject(), c.user));
            }
        }
        d.add("more", more);
        if (c.user != null) {
            UserRoutes.visit(c.user, "course", str(src, "id"), "0");
        }
        return d;
    }

    /** An episode's sources, one a definition. */
    private static JsonArray sources(JsonObject ep) {
        JsonArray defs = new JsonArray();
        for (String def : new String[]{"FD", "SD"}) {
            JsonObject s = new JsonObject();
            s.addProperty("definition", def);
            s.addProperty("play_url", str(ep, "src") + "?definition=" + def);
            defs.add(s);
        }
        return defs;
    }

    /** The comments on one record, newest first, with the user's like flag and the likes counted. */
    private static List<JsonObject> list(String type, String id, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("comments")) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals(str(o, "type")) && id.equals(str(o, "record_id"))) {
                JsonObject item = o.deepCopy();
                int likes = 0;
                for (List<String> l : collects.values()) {
                    likes += l.contains("comment:" + str(o, "id")) ? 1 : 0;
                }
                item.addProperty("like_num", String.valueOf(likes));
                item.addProperty("is_like", collected(user, "comment", str(o, "id")) ? "1" : "0");
                out.add(0, item);
            }
        }
        return out;
    }

    private static JsonObject comments(Call c, String type, String id) {
        List<JsonObject> all = list(type, id, c.user);
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add("list", page(all, c));
        return d;
    }

    /** GET lists the comments of a record ("type", "id"); POST adds one for the signed-in user. */
    private static JsonElement commentV2(Call c) {
        if ("GET".equals(c.method)) {
            return comments(c, c.p("type"), c.p("id"));
        }
        if (c.user == null) {
            throw new Refused("请先登录");
        }
        return store(c, c.p("type"), c.p("id"), c.p("content"));
    }

    private static JsonElement postComment(Call c) {
        return store(c, c.p("type"), c.p("id"), c.p("content"));
    }

    private static JsonElement store(Call c, String type, String id, String content) {
        if (content.trim().isEmpty()) {
            throw new Refused("评论内容不能为空");
        }
        if ("course".equals(type) && !canSee(find("courses", id), c.user)) {
            throw new Refused("购买后才可评论");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(1000 + table("comments").size()));
        o.addProperty("type", type);
        o.addProperty("record_id", id);
        o.addProperty("content", content);
        o.addProperty("from_user_id", str(c.user, "id"));
        o.addProperty("from_username", str(c.user, "username"));
        o.addProperty("from_avatar", str(c.user, "avatar"));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("created_at", now);
        o.addProperty("updated_at", now);
        o.addProperty("friend_time", "刚刚");
        table("comments").add(o);
        return o;
    }

    private static JsonObject video(JsonObject course, JsonObject user) {
        JsonObject v = StartRoutes.course(course, user);
        v.addProperty("is_can_see", canSee(course, user) ? "1" : "0");
        v.addProperty("time", str(course.getAsJsonArray("episodes").get(0).getAsJsonObject(), "duration"));
        JsonObject guest = v.getAsJsonObject("guest");
        JsonObject company = new JsonObject();
        company.addProperty("name", str(guest, "company"));
        guest.add("company", company);
        return v;
    }

    /**
     * /video/{id}: a course as the older video page reads it: its first episode's sources, the
     * viewer's like ("video") and follow flags, the albums that hold it and its teacher.
     */
    private static JsonElement videoDetail(Call c) {
        JsonObject src = find("courses", c.part(0));
        JsonObject v = pick(src, "id", "title", "cover", "price", "is_free", "views");
        v.addProperty("cost_price", str(src, "price"));
        v.addProperty("is_can_see", canSee(src, c.user) ? "1" : "0");
        v.addProperty("is_collect", collected(c.user, "video", str(src, "id")) ? 1 : 0);
        int likes = 0;
        for (List<String> l : collects.values()) {
            likes += l.contains("video:" + str(src, "id")) ? 1 : 0;
        }
        v.addProperty("collect_count", likes);
        v.addProperty("share_title", str(src, "title"));
        v.addProperty("share_desc", str(src, "title"));
        v.addProperty("share_url", "{base}/h5/course/" + str(src, "id"));
        JsonObject ep = src.getAsJsonArray("episodes").get(0).getAsJsonObject();
        v.add("src", sources(ep));
        JsonArray albums = new JsonArray();
        for (JsonElement e : table("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonArray("course_ids").contains(src.get("id"))) {
                JsonObject album = pick(a, "id", "title", "cover");
                JsonArray videos = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("course_ids")) {
                    videos.add(pick(find("courses", id.getAsString()), "id", "title", "cover"));
                }
                album.add("video", videos);
                albums.add(album);
            }
        }
        JsonObject guest = StartRoutes.guest(str(src, "guest_id"), c.user);
        guest.addProperty("is_follow", str(guest, "is_subscribe"));
        JsonArray guests = new JsonArray();
        guests.add(guest);
        JsonObject d = new JsonObject();
        d.addProperty("is_vip", vip(c.user) ? 1 : 0);
        d.add("video", v);
        d.add("album", albums);
        d.add("guest", guests);
        return d;
    }

    /** /album/{id}: the detail; /album/{id}/video: its courses; /album/{id}/guest: its teachers. */
    private static JsonElement album(Call c) {
        JsonObject a = find("albums", c.part(0));
        List<JsonObject> items = new ArrayList<>();
        if ("video".equals(c.part(1))) {
            for (JsonElement id : a.getAsJsonArray("course_ids")) {
                items.add(video(find("courses", id.getAsString()), c.user));
            }
        } else if ("guest".equals(c.part(1))) {
            for (JsonElement id : a.getAsJsonArray("guest_ids")) {
                JsonObject g = StartRoutes.guest(id.getAsString(), c.user);
                g.addProperty("is_follow", str(g, "is_subscribe"));
                items.add(g);
            }
        } else {
            JsonObject d = new JsonObject();
            JsonObject album = pick(a, "id", "title", "cover");
            album.addProperty("intro", str(a, "desc"));
            album.addProperty("price", "0");
            album.addProperty("is_free", "1");
            album.addProperty("share_title", str(a, "title"));
            album.addProperty("share_desc", str(a, "desc"));
            album.addProperty("share_url", "{base}/h5/album/" + str(a, "id"));
            d.add("album", album);
            d.addProperty("video_num", String.valueOf(a.getAsJsonArray("course_ids").size()));
            d.addProperty("video_views", CollegeRoutes.views(a));
            d.addProperty("is_follow", collected(c.user, "album", str(a, "id")) ? 1 : 0);
            JsonArray guests = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("guest_ids")) {
                guests.add(StartRoutes.guest(id.getAsString(), c.user));
            }
            d.add("guest", guests);
            return d;
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", items.size());
        d.add("list", page(items, c));
        d.add("user", CollegeRoutes.user(c.user));
        return d;
    }

    /** A teacher with the courses, articles and campaigns under the teacher's name. */
    private static JsonElement teacher(Call c) {
        JsonObject t = find("teachers", c.part(0));
        JsonObject d = pick(t, "id", "name", "avatar", "position", "intro");
        d.addProperty("is_subscribe", collected(c.user, "guest", str(t, "id")) ? 1 : 0);
        JsonArray course = new JsonArray();
        JsonArray article = new JsonArray();
        JsonArray activity = new JsonArray();
        String[][] tables = {{"courses", "course"}, {"articles", "article"}, {"campaigns", "activity"}};
        for (String[] tb : tables) {
            for (JsonElement e : table(tb[0])) {
                JsonObject o = e.getAsJsonObject();
                if (!str(t, "id").equals(str(o, "guest_id"))) {
                    continue;
                }
                JsonObject item = "campaigns".equals(tb[0]) ? StartRoutes.campaign(o, c.user)
                        : "courses".equals(tb[0]) ? StartRoutes.course(o, c.user) : o.deepCopy();
                if (item.has("is_over")) {
                    item.addProperty("is_over", item.get("is_over").getAsBoolean() ? 1 : 0);
                }
                item.addProperty("guest_name", str(t, "name"));
                item.addProperty("guest_position", str(t, "position"));
                ("course".equals(tb[1]) ? course : "article".equals(tb[1]) ? article : activity).add(item);
            }
        }
        d.add("course", course);
        d.add("article", article);
        d.add("activity", activity);
        JsonObject share = new JsonObject();
        share.addProperty("share_is_able", "1");
        share.addProperty("h5_title", str(t, "name"));
        share.addProperty("h5_desc", str(t, "intro"));
        share.addProperty("h5_img", str(t, "avatar"));
        share.addProperty("h5_url", "{base}/h5/teacher/" + str(t, "id"));
        d.add("share", share);
        d.add("user", CollegeRoutes.user(c.user));
        return d;
    }

    /** The notes shown before paying for a video: the VIP offer and the purchase notes. */
    private static JsonElement statement() {
        JsonObject pages = seed.getAsJsonObject("pages");
        JsonObject vip = new JsonObject();
        vip.addProperty("title", "开通会员");
        vip.addProperty("content", str(pages.getAsJsonObject("vip_desc"), "text"));
        JsonObject info = new JsonObject();
        info.addProperty("title", "购买须知");
        JsonArray notes = new JsonArray();
        notes.add(str(pages.getAsJsonObject("purchase_notes"), "text"));
        info.add("content", notes);
        JsonObject d = new JsonObject();
        d.add("pay_vip", vip);
        d.add("pay_info", info);
        return d;
    }
}
