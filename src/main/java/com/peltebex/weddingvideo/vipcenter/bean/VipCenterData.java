/*
 * Serializable payload of the member centre: membership status and recommended courses, with
 * nested types for the status and for privilege entries.
 */
package com.peltebex.weddingvideo.vipcenter.bean;

import com.peltebex.weddingvideo.album.bean.VideoListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class VipCenterData implements Serializable {
    public Vip vip;//会员状态
    public ArrayList<VideoListItem> recommend;//推荐课程

    /**
     * 会员状态，未开通时 type 为空
     */
    public class Vip implements Serializable {
        /**
         * VipCenterBeanBinder treats null or empty as not a member.
         */
        public String type;
        public String title;
        public String end_time;
    }

    /**
     * 会员特权
     */
    public class Privilege implements Serializable {
        /**
         * Rendered by PrivilegeAdapter, which loads icon and shows title and desc.
         */
        public String icon;
        public String title;
        public String desc;
    }
}
