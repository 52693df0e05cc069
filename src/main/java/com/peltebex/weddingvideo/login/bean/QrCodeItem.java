/*
 * One company card entry, listed in UserBean's qr_code_list and QrInfo.
 */
package com.peltebex.weddingvideo.login.bean;

import java.io.Serializable;

/**
 * 企业名片信息实体
 */
public class QrCodeItem implements Serializable {
    public String title;//标题
    public String url;//完整图地址
    public String type;
}
