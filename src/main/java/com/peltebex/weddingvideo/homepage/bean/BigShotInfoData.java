/*
 * Profile header data: an icon, a name and description text, plus whether the user is subscribed.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

public class BigShotInfoData implements Serializable{

    public boolean isSubscribe;
    public String icon;
    public String name;
    public String info;
}
