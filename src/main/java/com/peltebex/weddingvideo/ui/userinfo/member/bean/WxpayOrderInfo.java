package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import java.io.Serializable;

/**
 * Gson maps these by exact name from the wx credential; timeStamp is read as a number and the rest
 * as strings.
 */
public class WxpayOrderInfo implements Serializable {
	public String appId;
	public String nonceStr;
	public String packageValue;
	public String partnerId;
	public String prepayId;
	public String sign;
	public long timeStamp;
}
