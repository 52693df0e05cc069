/*
 * Carries the member-centre payload in data on top of the BaseHaloBean result.
 */
package com.peltebex.weddingvideo.vipcenter.bean;

import library.base.bean.BaseHaloBean;

/**
 * 会员中心：会员状态和推荐课程
 */
public class VipCenterBean extends BaseHaloBean {
    /**
     * VipCenterBeanBinder reads this without a null check.
     */
    public VipCenterData data;
}
