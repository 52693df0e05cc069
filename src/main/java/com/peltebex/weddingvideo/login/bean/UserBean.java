/*
 * Holds a user profile read from a reply and flattens part of it into a string map keyed by
 * UserLoginBean's constants. QrInfo groups company card items by kind.
 */
package com.peltebex.weddingvideo.login.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户基本信息实体
 */
public class UserBean implements Serializable{
    public String mid;
    public String username;
    public String region_code;
    public String company;//公司
    public String position;//职位
    public String city;
    public String landing_text;//用户寄语
    public String is_master;//是否为大神账户
    
    public String avatar_url;//用户头像完整路径
    public String avatar;//用户头像相对路径

    public String dkp_url;
    public String dkp_score;

    public QrCodeBean qr_code;//个人名片二维码

    public List<QrCodeItem> qr_code_list;//企业名片信息
    public QrInfo qr_info;
    //企业名片信息集合
    public class QrInfo implements Serializable {
        public List<QrCodeItem> card;
        public List<QrCodeItem> images;
        public List<QrCodeItem> poster;
        public List<QrCodeItem> article;
    }





    //获取用户基本信息Map集合
    public Map<String, String> getUserInfoMap() {
        // These five entries are added even when null, because HashMap accepts null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put(UserLoginBean.USER_NAME, username);
        map.put(UserLoginBean.USER_COMPANY, company);
        map.put(UserLoginBean.USER_POSITION, position);
        map.put(UserLoginBean.USER_AVATAR, avatar);
        map.put(UserLoginBean.USER_AVATAR_URL, avatar_url);

        String type = "";
        String qrCodeUrl = "";
        // A missing qr_code gives empty strings for both QR entries instead of leaving them out.
        if (qr_code != null) {
            type = qr_code.type;
            qrCodeUrl = qr_code.url;
        }
        

        map.put(UserLoginBean.USER_QR_CODE_TYPE, type);
        map.put(UserLoginBean.USER_QR_CODE_URL, qrCodeUrl);
        return map;
    }
}
