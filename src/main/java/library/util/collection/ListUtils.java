package library.util.collection;

import java.util.List;

/**
 * Null-safe list checks.
 */
public class ListUtils {

    /**
     * True for a null or empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The number of items, 0 for a null list.
     */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
