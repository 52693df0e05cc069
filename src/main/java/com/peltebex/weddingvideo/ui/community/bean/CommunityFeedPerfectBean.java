package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

/**
 * 帖子点赞 / 取消点赞的结果.
 */
public class CommunityFeedPerfectBean extends BaseUmengWsqBean {
}
