/*
 * Response bean whose data field carries the list and total that MyBuyActivity reads.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

/**
 * 我的购买
 */
public class PurchaseBean extends BaseHaloBean {
	public PurchaseData data;
}
