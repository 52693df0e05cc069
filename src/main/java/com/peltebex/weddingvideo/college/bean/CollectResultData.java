/*
 * Collect result: the favorite state as a string flag and the resulting like count as an int.
 */
package com.peltebex.weddingvideo.college.bean;

import java.io.Serializable;

public class CollectResultData implements Serializable {
    public String is_favorite;
    public int like_num;
}
