/*
 * One author hit in search results, with company, position, avatar and name, plus an integer
 * update count.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/**
 * 作者
 */

public class AuthorSearchItem implements Serializable {
    public String id;
    public String company;
    public String position;
    public String avatar;
    public String name;
    public int update_num;
}
