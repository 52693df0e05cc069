// Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.constant.SpinnerStyle (not served
// by Maven Central): how a header or footer moves while it is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
