// Stand-in of the app's back end: campaigns (detail, ticket types, sign-up and its order, group-buy
// team and strategy) and the user's own events with their e-tickets. A sign-up stores an order with
// the chosen ticket and the filled fields; a free campaign's order is a valid ticket at once, a paid
// one stays unpaid until the payment provider's notice for it arrives (PayRoutes, type "activity").
// The e-ticket's QR code is drawn with ZXing and served as a PNG on its own address (/qr/{code}).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static server.StubServer.*;

public final class CampaignRoutes {

    /**
     * Sign-ups in the order made: id, user_id, act_id, ticket_id, name, phone, email, total_price, type
     * ("vip" when made at the member price, else "common"), paid, pay_no.
     */
    public static final List<JsonObject> signUps = new ArrayList<>();

    static void add() {
        route("/activity", false, CampaignRoutes::detail);
        route("/campaign/detail", false, CampaignRoutes::detail); // the older detail screen
        route("/campaign", true, CampaignRoutes::tickets);
        route("/sign/up", true, CampaignRoutes::signUp);
        route("/v2/user/activity", true, CampaignRoutes::confirm);
        route("/activity/list", true, CampaignRoutes::team);
        route("/activity/strategy", true, c -> {
            JsonObject d = new JsonObject();
            d.add("intro", table("team_strategy"));
            return d;
        });
        route("/user/activity/record", true, CampaignRoutes::myEvents);
        route("/v2/user/activity/list", true, c -> ticket(own(c, c.part(0))));
        route("/user/activity/stat", true, CampaignRoutes::delete);
    }

    static void start(HttpServer server) {
        server.createContext("/qr/", CampaignRoutes::qrImage);
    }

    /** The campaign's place and page (lat, lng, address, member_price, content), from the seed. */
    private static JsonObject place(String id) {
        for (JsonElement e : table("campaign_places")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static boolean valid(JsonObject s) {
        return s.get("paid").getAsBoolean();
    }

    /** Valid tickets sold of a campaign, or of one ticket type. */
    private static int sold(String actId, String ticketId) {
        int n = 0;
        for (JsonObject s : signUps) {
            n += valid(s) && actId.equals(str(s, "act_id")) && (ticketId == null || ticketId.equals(str(s, "ticket_id"))) ? 1 : 0;
        }
        return n;
    }

    /** The user's last sign-up of the campaign, or null. */
    private static JsonObject last(JsonObject user, String actId) {
        JsonObject out = null;
        for (JsonObject s : signUps) {
            out = user != null && str(user, "id").equals(str(s, "user_id")) && actId.equals(str(s, "act_id")) ? s : out;
        }
        return out;
    }

    private static int seats(JsonObject campaign) {
        int n = 0;
        for (JsonElement t : campaign.getAsJsonArray("tickets")) {
            n += Integer.parseInt(str(t.getAsJsonObject(), "num"));
        }
        return n;
    }

    private static String discount(JsonObject o) {
        return String.format("%.2f", Double.parseDouble(str(o, "price")) - Double.parseDouble(str(o, "vip_price")));
    }

    /** Campaign detail, with the user's VIP, joined and collected state. */
    private static JsonElement detail(Call c) {
        JsonObject src = find("campaigns", c.part(0));
        JsonObject d = StartRoutes.campaign(src, c.user);
        d.addProperty("cover_url", str(src, "cover")); // the first campaign page reads cover_url
        JsonObject place = place(c.part(0));
        for (String k : new String[]{"lat", "lng", "address", "member_price", "content"}) {
            if (place.has(k)) {
                d.add(k, place.get(k).deepCopy());
            }
        }
        JsonObject mine = last(c.user, c.part(0));
        d.addProperty("is_join", mine != null && valid(mine) ? 1 : 0);
        d.addProperty("target_num", seats(src));
        d.addProperty("join_num", sold(c.part(0), null));
        d.addProperty("remain_num", seats(src) - sold(c.part(0), null));
        d.addProperty("is_vip", PayRoutes.vip(c.user) ? "1" : "0");
        d.addProperty("discount", discount(src));
        d.addProperty("is_collect", collected(c.user, "activity", c.part(0)) ? 1 : 0);
        int likes = 0;
        for (List<String> l : collects.values()) {
            likes += l.contains("activity:" + c.part(0)) ? 1 : 0;
        }
        d.addProperty("collect_count", likes);
        return d;
    }

    private static JsonObject ticketActivity(JsonObject src, JsonObject user) {
        JsonObject a = pick(src, "id", "region_name", "title", "cover", "is_free", "price", "vip_price", "start_time");
        a.addProperty("member_price", str(place(str(src, "id")), "member_price"));
        a.addProperty("discount", discount(src));
        a.add("guest", StartRoutes.guest(str(src, "guest_id"), user));
        return a;
    }

    /** The ticket types of a campaign ("/{id}/ticket") with their sales. */
    private static JsonElement tickets(Call c) {
        JsonObject src = find("campaigns", c.part(0));
        JsonArray list = new JsonArray();
        for (JsonElement e : src.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = pick(t, "id", "price", "vip_price", "team_price");
            o.addProperty("name", str(t, "title"));
            o.addProperty("act_id", str(src, "id"));
            o.addProperty("mark", str(t, "mark"));
            o.addProperty("type", "common");
            o.addProperty("total_num", Integer.parseInt(str(t, "num")));
            o.addProperty("sale_num", sold(str(src, "id"), str(t, "id")));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_vip", PayRoutes.vip(c.user) ? 1 : 0);
        d.add("list", list);
        d.add("activity", ticketActivity(src, c.user));
        return d;
    }

    /** Signs the user up ("/{campaign id}": name, phone, email, ticket_id) and stores the order. */
    private static JsonElement signUp(Call c) {
        JsonObject src = find("campaigns", c.part(0));
        if (c.p("name").trim().isEmpty()) {
            throw new Refused("请输入您的姓名信息");
        }
        if (c.p("phone").trim().isEmpty()) {
            throw new Refused("请输入您的联系方式");
        }
        JsonObject mine = last(c.user, c.part(0));
        if (mine != null && valid(mine)) {
            throw new Refused("您已报名该活动");
        }
        boolean free = "1".equals(str(src, "is_free"));
        JsonObject ticket = null;
        for (JsonElement e : src.getAsJsonArray("tickets")) {
            boolean chosen = c.p("ticket_id").equals(str(e.getAsJsonObject(), "id")) || free && c.p("ticket_id").isEmpty();
            ticket = ticket == null && chosen ? e.getAsJsonObject() : ticket;
        }
        if (ticket == null) {
            throw new Refused("请选择票种信息");
        }
        if (sold(c.part(0), str(ticket, "id")) >= Integer.parseInt(str(ticket, "num"))) {
            throw new Refused("该票种已售罄");
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(signUps.size() + 1));
        s.addProperty("user_id", str(c.user, "id"));
        s.addProperty("act_id", c.part(0));
        s.addProperty("ticket_id", str(ticket, "id"));
        s.addProperty("name", c.p("name").trim());
        s.addProperty("phone", c.p("phone").trim());
        s.addProperty("email", c.p("email"));
        s.addProperty("total_price", str(ticket, PayRoutes.vip(c.user) ? "vip_price" : "price"));
        s.addProperty("type", PayRoutes.vip(c.user) ? "vip" : "common");
        s.addProperty("paid", free);
        s.addProperty("code", "T" + c.part(0) + "-" + str(ticket, "id") + "-" + (signUps.size() + 1));
        signUps.add(s);
        return new JsonObject();
    }

    private static JsonObject mine(Call c, String actId) {
        JsonObject s = last(c.user, actId);
        if (s == null) {
            throw new Refused("您还没有报名该活动");
        }
        return s;
    }

    /** The user's own sign-up by its id. */
    private static JsonObject own(Call c, String id) {
        for (JsonObject s : signUps) {
            if (id.equals(str(s, "id")) && str(c.user, "id").equals(str(s, "user_id"))) {
                return s;
            }
        }
        throw new Refused("活动不存在");
    }

    private static JsonObject ticketType(JsonObject s) {
        for (JsonElement e : find("campaigns", str(s, "act_id")).getAsJsonArray("tickets")) {
            if (str(s, "ticket_id").equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused("票种不存在");
    }

    /** The order to confirm: the user's last sign-up of the campaign ("/{campaign id}"). */
    private static JsonElement confirm(Call c) {
        JsonObject s = mine(c, c.part(0));
        JsonObject src = find("campaigns", c.part(0));
        JsonObject d = pick(s, "id", "ticket_id", "act_id", "name", "phone", "email", "total_price");
        JsonObject a = pick(src, "id", "cover", "title", "start_time", "type", "guest_id", "region_name", "is_free");
        a.add("guest", StartRoutes.guest(str(src, "guest_id"), c.user));
        d.add("activity", a);
        JsonObject t = ticketType(s);
        JsonObject ticket = pick(t, "price", "vip_price");
        ticket.addProperty("id", Integer.parseInt(str(t, "id")));
        ticket.addProperty("name", str(t, "title"));
        ticket.addProperty("type", "common");
        ticket.addProperty("mark", str(t, "mark"));
        d.add("ticket", ticket);
        d.add("pay_info", seed.get("sign_pay_info"));
        return d;
    }

    /**
     * Makes the payment order of the user's unpaid sign-up of a campaign (PayRoutes, type "activity");
     * a group-buy order names the team it joins in "num", where the order page sends it, and costs
     * the ticket's team price.
     */
    static void payOrder(Call c, JsonObject order) {
        JsonObject s = mine(c, c.p("record_id"));
        if (valid(s)) {
            throw new Refused("您已报名该活动");
        }
        JsonObject src = find("campaigns", str(s, "act_id"));
        String price = str(s, "total_price");
        for (JsonElement e : table("teams")) {
            JsonObject team = e.getAsJsonObject();
            if (str(team, "id").equals(c.p("num")) && str(team, "activity_id").equals(str(src, "id"))) {
                for (JsonElement t : src.getAsJsonArray("tickets")) {
                    price = str(t.getAsJsonObject(), "id").equals(str(s, "ticket_id")) ? str(t.getAsJsonObject(), "team_price") : price;
                }
            }
        }
        order.addProperty("amount", price);
        order.addProperty("title", str(src, "title"));
        order.addProperty("cover", str(src, "cover"));
        order.addProperty("price", price);
        order.addProperty("sign_up_id", str(s, "id"));
        order.addProperty("team_id", c.p("num"));
    }

    /**
     * The payment provider's notice for an activity order: its sign-up becomes a valid ticket at the
     * price the order cost, and the user joins the team of the campaign that the order names.
     */
    static void paid(JsonObject order) {
        for (JsonObject s : signUps) {
            if (str(order, "sign_up_id").equals(str(s, "id"))) {
                s.addProperty("paid", true);
                s.addProperty("total_price", str(order, "amount"));
                for (JsonElement e : table("teams")) {
                    JsonObject team = e.getAsJsonObject();
                    if (str(team, "id").equals(str(order, "team_id")) && str(team, "activity_id").equals(str(s, "act_id"))) {
                        JsonObject member = new JsonObject();
                        member.addProperty("id", String.valueOf(team.getAsJsonArray("member").size() + 1));
                        member.addProperty("username", str(s, "name"));
                        member.addProperty("user_id", str(s, "user_id"));
                        member.addProperty("team_user_id", str(s, "user_id"));
                        member.addProperty("avatar", "");
                        member.addProperty("is_master", 0);
                        team.getAsJsonArray("member").add(member);
                    }
                }
            }
        }
    }

    /** The group-buy team ("/{team id}/team") with its members and the other group-buy campaigns. */
    private static JsonElement team(Call c) {
        JsonObject team = find("teams", c.part(0));
        JsonObject src = find("campaigns", str(team, "activity_id"));
        JsonObject d = pick(team, "id", "activity_id", "username", "avatar", "user_id", "target_team_num", "member", "share_title", "share_desc", "share_url");
        d.addProperty("join_team_num", team.getAsJsonArray("member").size());
        d.addProperty("team_end_time", Math.max(0, LocalDateTime.now().until(LocalDateTime.parse(str(team, "end_time")), ChronoUnit.SECONDS)));
        boolean joined = false;
        for (JsonElement m : team.getAsJsonArray("member")) {
            joined |= c.user != null && str(c.user, "id").equals(str(m.getAsJsonObject(), "user_id"));
        }
        d.addProperty("is_join", joined ? 1 : 0);
        d.addProperty("status", "0");
        JsonObject a = pick(src, "id", "title", "start_time", "region_name", "price", "team_price");
        a.addProperty("cover_img", str(src, "cover"));
        a.addProperty("team_num", str(team, "target_team_num"));
        d.add("activity", a);
        JsonArray other = new JsonArray();
        for (JsonElement e : table("campaigns")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "team_price").isEmpty() && !str(o, "id").equals(str(src, "id"))) {
                JsonObject item = StartRoutes.campaign(o, c.user);
                item.addProperty("type", "team");
                other.add(item);
            }
        }
        d.add("other", other);
        return d;
    }

    /** The e-ticket of a sign-up; "0" to come, "-1" over; the QR code's address. */
    private static JsonObject ticket(JsonObject s) {
        JsonObject src = find("campaigns", str(s, "act_id"));
        JsonObject o = pick(src, "title", "cover", "start_time", "region_name");
        o.addProperty("id", str(s, "id"));
        o.addProperty("act_id", Integer.parseInt(str(src, "id")));
        o.addProperty("status", str(src, "start_time").compareTo(LocalDate.now().toString()) < 0 ? "-1" : "0");
        o.add("guest", StartRoutes.guest(str(src, "guest_id"), null));
        JsonObject t = pick(s, "name", "phone", "email");
        t.addProperty("type", str(s, "type"));
        t.addProperty("price", str(s, "total_price"));
        t.addProperty("is_free", str(src, "is_free"));
        t.addProperty("qr_code", "{base}/qr/" + str(s, "code"));
        o.add("ticket", t);
        return o;
    }

    /** The user's events: valid sign-ups, newest first, paged. */
    private static JsonElement myEvents(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : signUps) {
            if (str(c.user, "id").equals(str(s, "user_id")) && valid(s)) {
                list.add(0, ticket(s));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.add("list", page(list, c));
        return d;
    }

    /** Removes one of the user's events ("/{sign-up id}", DELETE). */
    private static JsonElement delete(Call c) {
        if (!signUps.removeIf(s -> c.part(0).equals(str(s, "id")) && str(c.user, "id").equals(str(s, "user_id")))) {
            throw new Refused("活动不存在");
        }
        return new JsonObject();
    }

    /** The QR code of the text after "/qr/", as a PNG. */
    private static void qrImage(HttpExchange ex) throws IOException {
        String text = ex.getRequestURI().getPath().substring("/qr/".length());
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) {
                png.writeTo(os);
            }
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
