// Stand-in of the app's back end: share records. The app reports each share it makes (the shared item,
// its kind and the channel: /share/<kind>/dkp), the pictures, posters and videos it shares
// (/share/dynamic), and the shares made from a web page with their share code (/share/record).
// Each record is kept, with the user who sent it when signed in, in the order received.
package server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

public final class ShareRoutes {

    /** Share records: kind, record_id, channel, user_id. */
    public static final List<JsonObject> shares = new ArrayList<>();
    /** Picture records: type, record_id, src, text, cover, id, user_id. */
    public static final List<JsonObject> pictures = new ArrayList<>();
    /** Share records of web pages: the params as sent, user_id. */
    public static final List<JsonObject> pageRecords = new ArrayList<>();

    static void add() {
        route("/share", true, c -> {
            if (!"dkp".equals(c.part(1))) {
                throw new Refused("没有这个接口");
            }
            JsonObject r = record(c, "record_id", "channel");
            r.addProperty("kind", c.part(0));
            shares.add(r);
            return JsonNull.INSTANCE;
        });
        route("/share/dynamic", true, c -> {
            pictures.add(record(c, "type", "record_id", "src", "text", "cover", "id"));
            return JsonNull.INSTANCE;
        });
        route("/share/record", true, c -> {
            pageRecords.add(record(c, c.params.keySet().toArray(new String[0])));
            return JsonNull.INSTANCE;
        });
    }

    private static JsonObject record(StubServer.Call c, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.addProperty(k, c.p(k));
        }
        r.addProperty("user_id", c.user == null ? "" : str(c.user, "id"));
        return r;
    }
}
