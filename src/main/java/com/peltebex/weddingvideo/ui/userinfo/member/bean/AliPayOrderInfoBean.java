/*
 * Wraps a response whose data is a single plain string.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

public class AliPayOrderInfoBean extends BaseHaloBean {

	public String data;
}
