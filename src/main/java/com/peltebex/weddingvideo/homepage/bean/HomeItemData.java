/*
 * A page of videos with a total count, a VIP flag string and the parent category title.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemData implements Serializable {
    public ArrayList<VideoBean> list;
    public int total;
    public String is_vip;
    public String parent_cate_title;
}
