package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;

/**
 * Superset of the nested profile classes: it adds wsq_id, phone and account_type. Names keep their
 * underscores.
 */
public class UserData implements Serializable {
    /* 用户id */
    public String id;
    public String uid;
    /* 用户真实姓名 */
    public String truename;
    /* 用户性别 */
    public String sex;
    /* 用户微信id */
    public String wechat;
    /* 省份id */
    public String province;
    /* 用户城市Id */
    public String city;
    /* 用户地区id */
    public String region;
    /* 用户公司名称 */
    public String company;
    /* 用户职位 */
    public String position;
    /* 个人简介 */
    public String brief;
    /* 用户头像链接 */
    public String headimg;
    /* 添加时间 */
    public String create_time;
    /* 修改时间 */
    public String update_time;
    /* 状态值 */
    public String status;
    /* 公司id */
    public String company_id;
    /* 省份名称 */
    public String province_title;
    /* 城市名称 */
    public String city_title;
    /* 地区名称 */
    public String region_title;
    public String wsq_id;
    /* 用户手机号码 */
    public String phone;
    /* 账号类型 */
    public String account_type;
}
