/*
 * A comment page: the CommentV2Item entries in list, plus total, the overall comment count.
 */
package com.peltebex.weddingvideo.college.bean;

import java.io.Serializable;
import java.util.List;

public class CommentV2Data implements Serializable {
    public int total;
    public List<CommentV2Item> list;
}
