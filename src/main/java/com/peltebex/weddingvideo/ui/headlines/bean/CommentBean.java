package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * Reply of a feed comment.
 */
public class CommentBean extends BaseHaloBean {
}
