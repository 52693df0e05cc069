/*
 * Wraps HomeRealBean member entries as one list row, keeping a reference to the passed list.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

/***********
 *
 * 看完整套视频的用户Item
 *
 **********/
public class HomeMemberBean implements Serializable{
    public HomeMemberBean(ArrayList<HomeRealBean.HomeRealMember> members){
        this.members=members;
    }
    public ArrayList<HomeRealBean.HomeRealMember> members;
}
