package com.peltebex.weddingvideo.sale.bean;

import java.io.Serializable;

/**
 * All fields are primitives or Strings, so the whole bean serializes directly.
 */
public class TicketPriceBean implements Serializable {
    //  票种id
    public String id;
    //  票的名字
    public String name;
    //  活动id
    public String act_id;
    //  备注
    public String mark;
    /**
     * The adapter treats a ticket as sold out when sale_num equals total_num.
     */
    public int total_num;
    public int sale_num;
    //  原价
    public String price;
    //  现价
    public String vip_price;
    //  团队价
    public String team_price;
    //  票种类型 普通 vip svip
    public String type;
    //  是否被选中
    public boolean isSelect;
    //  vip的票种
    public boolean isVip;
    public boolean isTeam;
    //  是否是限时票
    public boolean isTimeLimit;

}
