/*
 * Titled group of campaign items whose init gives flash-sale entries an absolute end time.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.homepage.bean.CampaignItem;

import java.io.Serializable;
import java.util.List;

public class VisitEventItem implements Serializable {

    public String title;
    public List<CampaignItem> data;


    public void init() {
        if (data != null) {
            for (CampaignItem item : data) {
                if ("rush".equals(item.type)) {//限时抢购
                    // Example: limit_time 60 at current time T gives T + 60000 ms; items of other
                    // types keep their hl_end_time unchanged.
                    item.hl_end_time = System.currentTimeMillis() + item.limit_time * 1000;
                }
            }
        }
    }
}
