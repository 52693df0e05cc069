/*
 * Serializable company record with every field a string, including location names and ids;
 * VideoGuestItem nests it as company.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class CompanyItem implements Serializable {


    public String id;
    public String name;
    public String logo;
    public String status;
    public String created_at;
    public String updated_at;
    public String contact;
    public String province;
    public String province_id;
    public String city;
    public String city_id;
}
