/*
 * Response wrapper whose data holds the campaign strategy payload.
 */
package com.peltebex.weddingvideo.campaign.bean;

import library.base.bean.BaseHaloBean;

public class CampaignStrategyBean extends BaseHaloBean {

    public CampaignStrategyData data;
}
