/*
 * Response wrapper whose data holds the membership flag and end date.
 */
package com.peltebex.weddingvideo.vipcenter.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 会员到期时间
 */
public class VipEndBean extends BaseHaloBean {
    public VipEndData data;

    public class VipEndData implements Serializable {
        public int is_vip;//1 是会员
        public String time;//到期日期
    }
}
