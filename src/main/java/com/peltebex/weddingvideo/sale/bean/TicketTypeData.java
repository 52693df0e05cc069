/*
 * Payload for choosing a ticket. It holds an integer is_vip flag, the list of TicketPriceBean rows
 * that TicketTypeAdapter renders, and a summary of the activity with its prices, discount, cover
 * images, start time and guest.
 */
package com.peltebex.weddingvideo.sale.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketTypeData implements Serializable {

    public int is_vip;

    public ArrayList<TicketPriceBean> list;

    public TicketActivity activity;

    public static class TicketActivity implements Serializable {
        public String id;
        public String region_name;
        public String title;
        public String cover_img;
        public String cover;
        public String is_free;
        public String price;
        public String vip_price;
        public String member_price;
        public String discount;
        public String start_time;
        public Guest guest;
    }
}
