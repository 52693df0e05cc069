/*
 * Response wrapper carrying the list of year entries used for time filtering.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class EventTimeBean extends BaseHaloBean {

    public List<YearItem> years;
}
