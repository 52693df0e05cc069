/*
 * Album payload pairing a total count and the album entries with a list of banners.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumAllData implements Serializable {
    public int total;
    public List<AlbumAll> list;
    public List<AlbumAllBanner> banner;
}
