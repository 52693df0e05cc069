/*
 * Response wrapper carrying provinces, each with its nested list of cities.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class EventCityBean extends BaseHaloBean{

    public List<ProvinceItem> provinces;
}
