/*
 * Response bean whose data carries the ticket type list and its activity.
 */
package com.peltebex.weddingvideo.sale.bean;

import library.base.bean.BaseHaloBean;

public class TicketTypeBean extends BaseHaloBean {
    public TicketTypeData data;
}
