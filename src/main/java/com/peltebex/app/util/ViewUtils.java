package com.peltebex.app.util;

import android.view.View;

/**
 * View 查找
 */
public class ViewUtils {

    /**
     * Finds the view with the id under root; null when root is null or holds no such view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        if (root == null) {
            return null;
        }
        return (T) root.findViewById(id);
    }
}
