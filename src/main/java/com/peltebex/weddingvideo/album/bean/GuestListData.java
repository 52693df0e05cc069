/*
 * Guest list payload: an integer total plus a list of homepage Guest objects.
 */
package com.peltebex.weddingvideo.album.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;

import java.io.Serializable;
import java.util.List;

public class GuestListData implements Serializable {


    public int total;
    public List<Guest> list;
}
