/*
 * Order fields from the pay response, read by PayRequest.
 */
package com.peltebex.weddingvideo.manager.module.bean;

import java.io.Serializable;

public class PayData implements Serializable {
	public String pay_no;//订单编号
	public String payment;
	public String sign;
}
