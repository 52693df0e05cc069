/*
 * A selectable sort option pairing a display title with a value.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 排序Bean
 *
 **********/
public class SortSelectBean extends BaseSelectBean implements Serializable {
    public String value;
    public String title;
}
