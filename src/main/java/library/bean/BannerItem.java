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

    /** The id of what a tap opens (a course, a campaign), by type. */
    public String record_id;

    /** The page a tap opens when the banner links to the web. */
    public String url;

    public long last_time;

    public long local_endtime;
}
