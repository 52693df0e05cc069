/*
 * Serializable guest row with a position and a follow flag kept as a string.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class GuestListItem implements Serializable {


    public String id;
    public String name;
    public String avatar;
    public String position;
    public String is_follow;
}
