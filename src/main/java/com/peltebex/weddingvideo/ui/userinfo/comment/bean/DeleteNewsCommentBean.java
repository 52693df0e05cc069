/*
 * Response type that adds no fields; parsing fills only what BaseUmengWsqBean declares.
 */
package com.peltebex.weddingvideo.ui.userinfo.comment.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

public class DeleteNewsCommentBean extends BaseUmengWsqBean {
}
