package library.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON over Gson, and the comma-joined id lists that requests send.
 */
public class IdListJoiner {

    private static final Gson GSON = new Gson();

    /**
     * Joins the ids with commas, for example [3, 5, 8] gives "3,5,8". A null or empty list gives "".
     */
    public static String join(List<?> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(ids.get(i));
            }
        }
        return builder.toString();
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
