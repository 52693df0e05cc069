/*
 * Reply to a verification-code request; data.code holds the code the server returned.
 */
package com.peltebex.weddingvideo.login.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 验证码获取bean
 */
public class VerCodeBean extends BaseHaloBean{
    public VerCodeData data;

    public class VerCodeData implements Serializable{
        public String code;//	验证码
    }
}
