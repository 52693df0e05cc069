/*
 * A numeric total and a list of titled video sections.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class VisitVideoData implements Serializable {
    public int total;
    public List<VisitVideoItem> list;
}
