/*
 * Holds one region with getters for id, parent id, name and type. Only region_id and selected have
 * setters, and selected is the flag RegionAdapter reads when it binds a row.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;

/**
 * 地区: a province (type 1), city (2) or district (3), and whether the picker shows it selected.
 */
public class RegionBean implements Serializable {

    private String region_id;
    private String parent_id;
    private String region_name;
    private String region_type;
    /**
     * This defaults to false, so a row shows as selected only after setSelected(true) is called on
     * its bean.
     */
    private boolean selected;

    public String getRegionId() {
        return region_id;
    }

    public void setRegionId(String regionId) {
        this.region_id = regionId;
    }

    public String getParentId() {
        return parent_id;
    }

    public String getName() {
        return region_name;
    }

    public String getType() {
        return region_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
