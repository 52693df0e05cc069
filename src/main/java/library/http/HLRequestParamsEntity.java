package library.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of one request. add() puts a key and value in paramsMap, which HttpClient sends
 * as the query of a GET and as a form body otherwise. addUrlPart() appends a path segment to the
 * address, in call order; the two-argument form appends the value. build() only returns this, so
 * an entity may be passed with or without it.
 */
public class HLRequestParamsEntity implements Serializable {

    public Map<String, String> paramsMap = new LinkedHashMap<>();

    private final List<String> urlParts = new ArrayList<>();

    public HLRequestParamsEntity add(String key, String value) {
        paramsMap.put(key, value);
        return this;
    }

    public HLRequestParamsEntity addUrlPart(String segment) {
        urlParts.add(segment);
        return this;
    }

    /**
     * The name only says what the segment is; the value goes in the path.
     */
    public HLRequestParamsEntity addUrlPart(String name, String value) {
        urlParts.add(value);
        return this;
    }

    public HLRequestParamsEntity build() {
        return this;
    }

    List<String> getUrlParts() {
        return urlParts;
    }
}
