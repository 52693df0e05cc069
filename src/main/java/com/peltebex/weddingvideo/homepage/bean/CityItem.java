/*
 * A city under a province, with parent_id and code strings and selection flags inherited from
 * BaseSelectBean.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/**
 *
 * 市区
 *
 */
public class CityItem extends BaseSelectBean implements Serializable{
    public String id;
    public String parent_id;
    public String name;
    public String code;
}
