/*
 * A page of teachers together with the total count.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherMasterData implements Serializable{

    public List<TeacherMaster> list;
    public int total;
}
