package library.bean;

import java.io.Serializable;

/**
 * One banner or campaign entry. local_endtime is not sent by the server: the app sets it from
 * last_time (seconds left) when the reply arrives.
 */
public class BannerItem implements Serializable {

    public String type;

    public String title;

    public String src;

    public String src_width;

    public String src_height;

    public long last_time;

    public long local_endtime;
}
