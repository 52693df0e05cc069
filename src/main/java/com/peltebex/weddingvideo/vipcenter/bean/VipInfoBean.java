/*
 * Wraps the plans and privileges shown on the membership purchase page.
 */
package com.peltebex.weddingvideo.vipcenter.bean;

import library.base.bean.BaseHaloBean;

/**
 * 会员开通页的会员套餐信息
 */
public class VipInfoBean extends BaseHaloBean {
    public VipInfoData data;
}
