package com.peltebex.weddingvideo.ui.userinfo.collection.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * 删除视频bean
 */
public class DeleteVideoCollectionBean extends BaseHaloBean {
}
