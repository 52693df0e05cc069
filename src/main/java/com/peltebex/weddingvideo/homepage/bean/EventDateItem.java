/*
 * A timeline entry: a title string and the list of month strings under it.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 时间线对象
 *
 */
public class EventDateItem implements Serializable{
    public String title;
    public List<String> month;
}
