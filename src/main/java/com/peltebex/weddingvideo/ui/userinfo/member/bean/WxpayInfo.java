/*
 * Holds the WeChat credential: an object string and the wx order fields.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import java.io.Serializable;

public class WxpayInfo implements Serializable {
	public String object;
	public WxpayOrderInfo wx;
}
