package com.peltebex.weddingvideo.ui.userinfo.collection.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

/**
 * 删除news收藏bean
 */

public class DeleteNewsCollectionBean extends BaseUmengWsqBean {
}
