/*
 * Holds one membership plan entry, with every field kept as a string from JSON.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.adapter.bean;

import java.io.Serializable;

public class MemberData implements Serializable {
    public String id;
    public String title;
    public String price;
    public String cycle;
    public String status;
    public String count_price;
}
