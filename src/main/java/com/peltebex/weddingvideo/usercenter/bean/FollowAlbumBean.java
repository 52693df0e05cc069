/*
 * Extends BaseHaloBean; data holds a total kept as text and a list of AlbumBean, in a static
 * nested type.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.search.bean.AlbumBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class FollowAlbumBean extends BaseHaloBean {
    public static class FollowAlbumData implements Serializable{
        public String total;
        public ArrayList<AlbumBean> list;
    }

    public FollowAlbumData data;
}
