package cn.peltebex.library.base;

import android.app.Application;

/**
 * Application base of the older versions.
 */
public class BaseApplication extends Application {
}
