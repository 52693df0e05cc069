/*
 * The visiting user's basic profile in a static nested User type, with is_vip as an int, and a
 * list of titled visit sections.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class VisitData implements Serializable {
    public User user;
    public List<VisitItem> list;

    public static class User implements Serializable {
        public String id;
        public String username;
        public String avatar;
        public int is_vip;
        public String phone;
    }
}
