package com.peltebex.weddingvideo.basebean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    /**
     * Kept fixed so stored instances still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    public String country;//国	string	中国
    public double lng;//经度	double
    public double lat;//纬度	double
    public String province_name;//省	string	北京市
    public String city_name;//市	string	市辖区
    public String district_name;//区	string	延庆区
    public String city_id;
    public String address;
    public String desc;
    public String adCode;
    public String citycode;
    public String district_id;
    public String province_id;
}
