/*
 * Response bean whose data.list holds PayVideoData entries; PayVideoInfo is a non-static inner
 * class.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class SingleVideoPayBean extends BaseHaloBean {
    public PayVideoInfo data;

    public class PayVideoInfo implements Serializable {
        public List<PayVideoData> list;
    }

}
