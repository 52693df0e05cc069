/*
 * Adds to BaseHaloBean a payment-info payload in two parts: pay_vip with a title and one text, and
 * pay_info with a title and a list of text lines.
 */
package com.peltebex.weddingvideo.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class VideoPayInfoBean extends BaseHaloBean {

    public VideoPayInfoData data;

    public class VideoPayInfoData implements Serializable {
        public PayVip pay_vip;
        public PayInfo pay_info;
    }

    public class PayVip implements Serializable {
        public String title;
        public String content;
    }

    public class PayInfo implements Serializable {
        public String title;
        public ArrayList<String> content;
    }

}
