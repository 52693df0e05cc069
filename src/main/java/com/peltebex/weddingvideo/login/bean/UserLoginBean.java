/*
 * Login reply bean. Its two accessors read the session token and up_token from the inherited data
 * field, and its constants are string keys for the info maps. UserBean.getUserInfoMap fills the
 * name, company, position, avatar and QR keys, and ImBean.getImInfoMap fills the three IM keys.
 * Both accessors turn an empty token into null, so callers only need to test for null.
 */
package com.peltebex.weddingvideo.login.bean;

import android.text.TextUtils;

import library.base.bean.BaseLoginBean;

/**
 * 用户登录信息bean
 */
public class UserLoginBean extends BaseLoginBean {

    // data is BaseLoginBean's field: Gson reads a reply into one field of a name.

    @Override
    public String getUserTokenValue() {
        // Reads data directly, so data must be non-null; an empty or null token returns null
        // rather than an empty string.
        if (!TextUtils.isEmpty(data.token)) {
            return data.token;
        }
        return null;
    }

    @Override
    public String getUpToken() {
        // Same rule as getUserTokenValue, applied to up_token.
        if (!TextUtils.isEmpty(data.up_token)) {
            return data.up_token;
        }
        return null;
    }



    /*
    JPush用户标签
     */
    public static final String JPUSH_TAGS = "push_tags";

    /*
    JPush用户别名（deviceToken）
     */
    public static final String JPUSH_ALIAS = "push_alias";


    /*
    用户账户id（mid）
     */
    public static final String USER_ID = "user_id";

    /*
    用户所在省份（province_code）
     */
    public static final String USER_PROVINCE = "user_province";

    /*
    用户所在地区（region_code）
     */
    public static final String USER_REGION_CODE = "user_region_code";

    /*
    用户所在地区名称（city）
     */
    public static final String USER_REGION_NAME = "user_region_name";

    /*
    用户所在城市（city_code）
     */
    public static final String USER_CITY = "user_city";

    /*
    用户所在区县（district_code）
     */
    public static final String USER_DISTRICT = "user_district";

    /*
    用户性别（sex）
     */
    public static final String USER_SEX = "";

    /*
    用户手机号
     */
    public static final String USER_PHONE = "user_phone";

    /*
    用户姓名（username）
     */
    public static final String USER_NAME = "user_name";

    /*
    用户相对头像路径（avatar_src）
     */
    public static final String USER_AVATAR = "user_avatar";

    /*
    用户头像全路径（avatar_url）
     */
    public static final String USER_AVATAR_URL = "user_avatar_url";

    /*
    用户公司（company）
     */
    public static final String USER_COMPANY = "user_company";

    /*
    用户职位（position）
     */
    public static final String USER_POSITION = "user_position";
    /*
    用户落地详情页视频背景（landing_text）
     */
    public static final String USER_LAUNCH_TEXT = "user_landing_text";

    /*
    用户是否为企业账户（corporate）
     */

    public static final String USER_IS_MASTER = "user_is_master";

    //用户个人名片二维码类型（type）
    public static final String USER_QR_CODE_TYPE = "user_qr_code_type";
    //用户个人名片二维码完整网址（url）
    public static final String USER_QR_CODE_URL = "user_qr_code_url";

    /**
     * 用户im的id（identifier）
     */
    public static final String IM_IDENTIFIER = "im_identifier";

    /**
     * 用户im的昵称(identifiernick)
     */
    public static final String IM_IDENTIFIER_NICK = "im_identifierNick";

    /**
     * 用户im的usersig（identifiersig）
     */
    public static final String IM_USER_SIG = "im_usersig";

}
