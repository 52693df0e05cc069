package com.peltebex.weddingvideo.ui.activity.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * 删除我的评论
 */

public class DeleteCommentBean extends BaseHaloBean {
}
