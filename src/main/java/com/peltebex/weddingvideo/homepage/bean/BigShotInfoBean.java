/*
 * Response wrapper whose data field holds one profile with a subscription flag.
 */
package com.peltebex.weddingvideo.homepage.bean;

import library.base.bean.BaseHaloBean;

public class BigShotInfoBean extends BaseHaloBean{

    public BigShotInfoData data;
}
