/*
 * A guest profile, as held in VideoBean.guest and CollegeListItem.guest, with its follow state
 * stored as an int.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

public class Guest implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String company;
    public String intro;
    public String position;
    public String share_url;
    public int is_follow;
    public int is_subscribe;//0-没关注  1-有关注
}
