/*
 * Serializable comment page: a total count plus the CommentBean entries themselves.
 */
package com.peltebex.weddingvideo.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentListData implements Serializable {
    public int total;
    public ArrayList<CommentBean> list;
}
