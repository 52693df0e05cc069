/*
 * A selectable province whose child list holds its CityItem entries.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省份
 */
public class ProvinceItem extends BaseSelectBean implements Serializable{
    public String id;
    public String parent_id;
    public String name;
    public String code;
    public List<CityItem> child;
}
