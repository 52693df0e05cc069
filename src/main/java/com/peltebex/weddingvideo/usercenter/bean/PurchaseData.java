/*
 * Serializable list of VideoBean entries, with the total kept as text.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.homepage.bean.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseData implements Serializable{

    public String total;
    public ArrayList<VideoBean> list;
}
