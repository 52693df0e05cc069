/*
 * A selectable period with a value, a title name and an update name.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/**
 *
 *
 * 季节对象
 */
public class MonthItem extends BaseSelectBean implements Serializable{
    public String value;
    public String title_name;
    public String update_name;
}
