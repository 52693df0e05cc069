package com.peltebex.weddingvideo.baserooter;

import com.peltebex.weddingvideo.view.PageItem;

/**
 * 带view实现的base入口
 */

public abstract class HaloBaseViewActivity extends RefreshListFragment implements PageItem {

}
