package com.peltebex.weddingvideo.ui.activity.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * 删除我的收藏结果
 */

public class DeleteMyCollectionBean extends BaseHaloBean {
}
