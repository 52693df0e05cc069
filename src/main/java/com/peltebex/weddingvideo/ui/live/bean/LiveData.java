/*
 * Describes one live item: its title, URLs, status flags, visitor count, times and area, all held
 * as strings that callers must parse themselves.
 */
package com.peltebex.weddingvideo.ui.live.bean;

import java.io.Serializable;

public class LiveData implements Serializable {
    public String id;
    public String title;
    public String url;
    public String cover_url;
    public String living;
    public String status_appointment;
    public String visitor_count;
    public String start_time;
    public String end_time;
    public String date_month_day;
    public String area;
}
