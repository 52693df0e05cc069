/*
 * Titled section holding a list of VideoListItem entries, with no init step, unlike
 * VisitEventItem.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.album.bean.VideoListItem;

import java.io.Serializable;
import java.util.List;

public class VisitVideoItem implements Serializable {
    public String title;
    public List<VideoListItem> data;
}
