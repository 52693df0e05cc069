package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

/**
 * 举报的结果.
 */
public class CommentReportBean extends BaseUmengWsqBean {
}
