/*
 * Event page data with general, flash-sale and group-buy lists plus banners. Call init once the
 * lists are filled, because it tags types and stamps deadlines from the current clock.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class EventListData implements Serializable{
    public int total;
    public List<BannerItem> banner;
    public List<CampaignItem> list;
    public List<CampaignItem> rush;
    public List<CampaignItem> team;

    // 标记秒杀和组团类型，并计算秒杀结束时间戳
    public void init(){
        if(rush!=null){
            for(CampaignItem item:rush){
                item.type= CampaignItem.TYPE_SEC;
                // The deadline is relative to the moment init runs: limit_time 90 gives now plus
                // 90000 ms, so calling init again pushes it later.
                item.hl_end_time=System.currentTimeMillis()+item.limit_time*1000;
            }
        }
        if(team!=null){
            for(CampaignItem item:team){
                item.type= CampaignItem.TYPE_GROUP;
            }
        }
        if(list!=null){
            for(CampaignItem item:list){
                // General list items keep their own type and get a deadline only when it already
                // reads rush.
                if(CampaignItem.TYPE_SEC.equals(item.type)){
                    item.hl_end_time=System.currentTimeMillis()+item.limit_time*1000;
                }
            }
        }
    }

    public String is_vip;
}
