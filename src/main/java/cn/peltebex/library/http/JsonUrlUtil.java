package cn.peltebex.library.http;

import com.loopj.android.http.RequestParams;

/**
 * Writes a request out as one address, for the log.
 */
public class JsonUrlUtil {

    /**
     * @return url with the params as its query, e.g. "http://host/a?b=1"
     */
    public static String getJsonUrl(String url, RequestParams params) {
        if (params == null) {
            return url;
        }
        String query = params.toString();
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
