/*
 * Holds the Alipay credential part of a charge: an object string and a nested orderInfo string.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import java.io.Serializable;

public class AliPayInfo implements Serializable{
	public String object;
	public AliOrderInfo alipay;

	public class AliOrderInfo implements Serializable {
		public String orderInfo;
	}
}
