package com.peltebex.weddingvideo.view;

import android.view.View;

/**
 * bindData takes Object, so implementations must check and cast it themselves.
 */
public interface PageItem {

    //获取Item内容View
    View getContentView();

    //绑定数据
    void bindData(Object object);
}
