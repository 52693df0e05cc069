package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

/**
 * 关注帖子 / 取消关注帖子的结果.
 */
public class AttentionFeedSuccessBean extends BaseUmengWsqBean {
}
