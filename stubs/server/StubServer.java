// Stand-in of the app's back end. A small server on a loopback port, on the JDK's own HTTP server,
// that answers the endpoints the app calls in the app's envelope {"iRet":"1"|"0","info","data"},
// from the seed file stubs/server/seed.json and the state it keeps while it runs. It serves each
// image address (/img/...) as a small PNG of one colour that it makes itself, and each web page
// address (/h5/...) as a plain HTML page of the item, its title and text from the seed.
// Start: java -cp <classes>:<gson jar> server.StubServer [port]
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** The header the HTTP layer sends the login token in. */
    public static final String TOKEN_HEADER = "token";
    /** The code the app reads as "log in again". */
    public static final String RELOGIN = "-1003";

    /** One request as a handler sees it: verb, path parts after the route, params, signed-in user. */
    public static final class Call {
        public final String method;
        public final List<String> parts;
        public final Map<String, String> params;
        public final JsonObject user;

        Call(String method, List<String> parts, Map<String, String> params, JsonObject user) {
            this.method = method;
            this.parts = parts;
            this.params = params;
            this.user = user;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String part(int i) {
            return i < parts.size() ? parts.get(i) : "";
        }

        public int num(String key, int dflt) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    public interface Handler {
        JsonElement handle(Call c);
    }

    /** Thrown by a handler to answer iRet "0" with the message. */
    public static final class Refused extends RuntimeException {
        public Refused(String info) {
            super(info);
        }
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();

    // Seed data, read at start, and the state kept while the server runs.
    public static JsonObject seed;
    public static final Map<String, JsonObject> users = new HashMap<>();      // by phone, the seed's first
    public static final Map<String, String> tokens = new HashMap<>();         // token -> phone
    public static final Map<String, String> codes = new HashMap<>();          // phone -> last code sent
    public static final Map<String, List<String>> collects = new HashMap<>(); // user id -> "type:id"

    /** Kinds of item pages (/h5/{kind}/{id}) and the seed table of each. */
    private static final String[] PAGES = {"article", "articles", "course", "courses", "activity", "campaigns", "album", "albums",
            "teacher", "teachers", "video", "videos", "headline", "headlines", "team", "teams"};

    private static HttpServer server;
    private static String base;

    static {
        StartRoutes.add();
        LoginRoutes.add();
        CollegeRoutes.add();
        PayRoutes.add();
        CourseRoutes.add();
        UserRoutes.add();
        CampaignRoutes.add();
        OldRoutes.add();
        ShareRoutes.add();
        V2Routes.add();
    }

    /** Adds an endpoint; a login endpoint refuses a request without a valid token. */
    public static void route(String path, boolean login, Handler handler) {
        ROUTES.put(path, new Route(login, handler));
    }

    /** Starts the server on the loopback port (0: a free one) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        String file = System.getProperty("weddingvideo.seed", "stubs/server/seed.json");
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        tokens.clear();
        codes.clear();
        collects.clear();
        for (JsonElement u : table("users")) { // users known before the start, who log in by phone
            users.put(str(u.getAsJsonObject(), "phone"), u.getAsJsonObject().deepCopy());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        server.createContext("/img", StubServer::image);
        server.createContext("/h5", StubServer::page);
        UserRoutes.start(server);
        CommunityRoutes.start(server);
        CampaignRoutes.start(server);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-end stand-in at " + url + " (run the app with -Dweddingvideo.server=" + url + ")");
    }

    // Requests are served one at a time on the server's own thread, so the state needs no locks.
    private static void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        // Runs of slashes count as one, as a web server in front of the back end merges them.
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("/+$", "");
        List<String> parts = new ArrayList<>();
        Route route;
        while ((route = ROUTES.get(path)) == null && path.lastIndexOf('/') > 0) {
            parts.add(0, decode(path.substring(path.lastIndexOf('/') + 1)));
            path = path.substring(0, path.lastIndexOf('/'));
        }
        String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        String bearer = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null && bearer != null && bearer.startsWith("Bearer ")) {
            token = bearer.substring(7); // the older versions' client sends the token this way
        }
        JsonObject user = token == null || !tokens.containsKey(token) ? null : users.get(tokens.get(token));
        JsonObject out = new JsonObject();
        int status = 200;
        if (route == null) {
            status = 404;
            out.addProperty("iRet", "0");
            out.addProperty("info", "没有这个接口");
        } else if (route.login && user == null) {
            status = 401;
            out.addProperty("iRet", RELOGIN);
            out.addProperty("info", "登录已失效，请重新登录");
        } else {
            try {
                JsonElement data = route.handler.handle(new Call(ex.getRequestMethod(), parts, params, user));
                if (data.isJsonObject() && data.getAsJsonObject().has("iRet")) {
                    out = data.getAsJsonObject(); // a whole reply: the oldest account interface's outcome stands beside the envelope
                } else {
                    out.addProperty("iRet", "1");
                    out.addProperty("info", "成功");
                    out.add("data", data);
                }
            } catch (Refused r) {
                out.addProperty("iRet", "0");
                out.addProperty("info", r.getMessage());
            }
        }
        if (out.has("Variables") && out.has("data")) {
            // The oldest account interface hands its session out as a cookie as well.
            ex.getResponseHeaders().add("Set-Cookie", "token=" + str(out.getAsJsonObject("data"), "token") + "; Path=/");
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + params + " -> " + out.get("iRet").getAsString());
        reply(ex, status, GSON.toJson(out).replace("{base}", base).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** An image address: a small PNG of one colour, worked out from the address, so that items tell apart. */
    private static void image(HttpExchange ex) throws IOException {
        int rgb = Color.HSBtoRGB((ex.getRequestURI().getPath().hashCode() & 0xfff) / 4096f, 0.5f, 0.75f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            img.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        System.out.println("GET " + ex.getRequestURI().getPath() + " -> png");
        reply(ex, 200, png.toByteArray(), "image/png");
    }

    /**
     * A web page address: /h5/{kind}/{id} is the page of a seed item, /h5/{name} the seed's page of
     * that name ("pages"); the page holds the title and the text. Other /h5 addresses are routes.
     */
    private static void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("/+$", "").replaceFirst("^/h5/", "");
        JsonObject item = seed.getAsJsonObject("pages").getAsJsonObject(name);
        for (int i = 0; i < PAGES.length; i += 2) {
            try {
                item = name.startsWith(PAGES[i] + "/") ? find(PAGES[i + 1], name.substring(PAGES[i].length() + 1)) : item;
            } catch (Refused r) {
                item = null;
            }
        }
        if (item == null) {
            serve(ex);
            return;
        }
        String title = "";
        String text = "";
        for (String k : new String[]{"title", "headline", "share_title", "name"}) {
            title = title.isEmpty() ? str(item, k) : title;
        }
        for (String k : new String[]{"text", "content", "desc", "intro", "brief", "share_desc"}) {
            text = text.isEmpty() ? str(item, k) : text;
        }
        System.out.println("GET " + ex.getRequestURI().getPath() + " -> page");
        reply(ex, 200, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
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

    // ---- helpers for the handlers ----

    public static JsonArray table(String name) {
        return seed.getAsJsonArray(name);
    }

    public static JsonObject find(String table, String id) {
        for (JsonElement e : table(table)) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused("内容不存在");
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    /** A copy of the record with the given fields only. */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                copy.add(k, o.get(k).deepCopy());
            }
        }
        return copy;
    }

    /** The page the request asks for ("page": 0 and 1 are both the first page, as the app counts; "per_page"). */
    public static JsonArray page(List<JsonObject> all, Call c) {
        int per = c.num("per_page", 10);
        int from = Math.min(all.size(), (Math.max(1, c.num("page", 1)) - 1) * per);
        JsonArray out = new JsonArray();
        for (JsonObject o : all.subList(from, Math.min(all.size(), from + per))) {
            out.add(o);
        }
        return out;
    }

    public static boolean collected(JsonObject user, String type, String id) {
        return user != null && collects.containsKey(str(user, "id")) && collects.get(str(user, "id")).contains(type + ":" + id);
    }
}
