/*
 * Parses the order response for pay type "1". It mirrors the Alipay bean, except that credential
 * is a WxpayInfo. Its data is re-serialized with Gson for Pingpp, so field names must match the
 * JSON keys. Any key that has no field here is dropped before the payment starts.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class OpenMemberWxpayInfoBean extends BaseHaloBean {
	public OpenMemberData data;

	public class OpenMemberData implements Serializable {
		public String object;
		public String id;
		public String app;
		public long created;
		public String channel;
		public String order_no;
		public String client_ip;
		public int amount;
		public long time_expire;
		public String currency;
		public boolean livemode;
		public boolean paid;
		public String body;
		public String subject;
		public boolean refunded;
		public Object extra;
		public String time_paid;
		public String time_settle;
		public int amount_settle;
		public int amount_refunded;
		public String description;
		public String failure_code;
		public String failure_msg;
		public String transaction_no;
		public Object metadata;
		public OpenMemberRefunds refunds;
		public WxpayInfo credential;
	}

}
