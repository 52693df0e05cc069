package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

/**
 * 关注用户 / 取消关注用户的结果; err_code 10009 when the user is oneself.
 */
public class AttentionUserSuccessBean extends BaseUmengWsqBean {
}
