/*
 * Filter options for events: years for the date filter, provinces with cities for region, and pay
 * choices for is_free.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

/***********
 *
 * 筛选实体类
 *
 **********/
public class EventFilterData implements Serializable {

    public List<YearItem> date;
    public List<ProvinceItem> region;
    //付费 1/免费 0
    public List<PayFunBean> is_free;

}
