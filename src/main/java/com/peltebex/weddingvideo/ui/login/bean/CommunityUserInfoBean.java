package com.peltebex.weddingvideo.ui.login.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.peltebex.weddingvideo.ui.community.bean.StatsBean;

import java.io.Serializable;

public class CommunityUserInfoBean extends BaseUmengWsqBean {
    public String id;// "xxxx",  //用户id
    public String name;// "xxx",  //用户名
    public StatsBean stats;// { //粉丝、关注、分享数量
    public String age;// "22",  //年龄
    public String status;// "1",  //是否激活
    public String source;// "xxxx",  //帐号类型
    public String source_uid;// "xxxx",  //第三方标识
    public int gender;// "1",  //	性别
    public IconUrl icon_url;// {  //用户头像
    public String level;// "1",  //用户组级别,有可能是中文,如包月用户
    public String score;// "100",  //积分

    public String access_token;// "xxxxxx",  //access token
    public int atype;// "1",  //账号类型 1是社区 2是微商
    public String level_title;// null,  //用户级别标题
    public String custom;// "xx,xx",  //用户自定义字段
    public boolean has_followed;// "是否已关注"
    public boolean is_recommended;// "是否推荐"

    public String getId() {
        return id;
    }

    public IconUrl getIcon_url() {
        return icon_url;
    }

    public int getGender() {
        return gender;
    }

    public StatsBean getStats() {
        return stats;
    }

    public boolean isHas_followed() {
        return has_followed;
    }

    public int getAtype() {
        return atype;
    }

    public class Stats implements Serializable {
        public int fans;// "0",  //粉丝
        public int followings;// "0",  //关注用户
        public int feeds;// "0",  //分享数
    }

    public class IconUrl implements Serializable {
        public String format;// "jpg",  //默认图片格式 gif jpg png
        public String origin;// 原始图像访问地址

        public String getOrigin() {
            return origin;
        }
    }
}
