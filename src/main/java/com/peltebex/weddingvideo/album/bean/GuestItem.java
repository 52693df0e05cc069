/*
 * Minimal serializable guest record: id, name and avatar, all strings.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class GuestItem implements Serializable {

    public String id;
    public String name;
    public String avatar;
}
