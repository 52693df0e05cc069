/*
 * Response bean for a signup confirmation. Its data nests the activity details with their guest,
 * the chosen ticket, the buyer's name, phone and email, a total price string, and payment info
 * made of a title plus a list of content lines. The nested types implement Serializable, and most
 * ids and all prices are kept as strings exactly as received.
 */
package com.peltebex.weddingvideo.sale.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class SignConfirmBean extends BaseHaloBean {
    public SignConfirmData data;

    public static class SignConfirmDetail implements Serializable {
        public String id;
        public String cover;
        public String title;
        public String start_time;
        public String type;
        public String guest_id;
        public Guest guest;
        public String region_name;
        public String is_free;
    }

    public static class PayInfo implements Serializable {
        public String title;
        public ArrayList<String> content;
    }

    public static class TicketInfo implements Serializable {
        /**
         * This ticket id is an int, while SignConfirmData.ticket_id is a string.
         */
        public int id;
        public String name;
        public String type;
        public String price;
        public String vip_price;
        public String mark;
    }

    public static class SignConfirmData implements Serializable {
        public String id;
        public SignConfirmDetail activity;
        public String ticket_id;
        public String act_id;
        public String name;
        public String phone;
        public String email;
        public String total_price; //总计
        public PayInfo pay_info;
        public TicketInfo ticket;
    }
}
