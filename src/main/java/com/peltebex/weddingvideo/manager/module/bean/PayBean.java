/*
 * Response shape for the pay request; data holds the order fields.
 */
package com.peltebex.weddingvideo.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class PayBean extends BaseHaloBean {
	public PayData data;
}
