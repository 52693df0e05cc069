/*
 * A guest profile like Guest but without a share link or follow flag, and with is_subscribe as a
 * string.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

public class GuestBean implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String company;
    public String intro;
    public String position;
    public String is_subscribe;
}
