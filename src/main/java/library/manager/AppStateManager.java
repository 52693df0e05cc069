package library.manager;

import library.base.bean.BaseLoginBean;

/**
 * The app state that pages compare between creation and resume: the login state (1 logged in,
 * 0 not). A page that sees it change reloads.
 */
public class AppStateManager {

    /** The state last read through getCurrentState, -1 before the first read. */
    private static int savedState = -1;

    public static synchronized int getSavedState() {
        return savedState;
    }

    /**
     * Reads the login state now, and keeps it as the saved state.
     */
    public static synchronized int getCurrentState() {
        savedState = BaseLoginBean.isLogin() ? 1 : 0;
        return savedState;
    }
}
