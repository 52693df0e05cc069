/*
 * Parses the order response for pay type "0". PayForSingleVideoActivity checks iRet and then
 * re-serializes data with Gson for Pingpp. Field names must therefore match the JSON keys one for
 * one, because keys with no field are dropped when the bean is read. The credential is typed as
 * AliPayInfo, which carries the Alipay-specific details.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class OpenMemberAlipayInfoBean extends BaseHaloBean {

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
		public AliPayInfo credential;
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

	}
}
