/*
 * Adds no fields to BaseHaloBean, so a parsed response keeps only inherited members.
 */
package com.peltebex.weddingvideo.ui.userinfo.comment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

public class DeleteVideoCommentBean extends BaseHaloBean {
}
