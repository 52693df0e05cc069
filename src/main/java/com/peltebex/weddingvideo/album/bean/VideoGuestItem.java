/*
 * Guest attached to a VideoListItem; VideoAlbumAdapter reads its name and position for row
 * subtitles and order details.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class VideoGuestItem implements Serializable {


    public String id;
    public String name;
    public String avatar;
    public String position;
    public String intro;
    public String company_id;
    public String status;
    public PivotItem pivot;
    public CompanyItem company;
}
