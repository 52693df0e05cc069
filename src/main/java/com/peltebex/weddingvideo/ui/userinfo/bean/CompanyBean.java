/*
 * Serializable company entry holding an id, a name and an address.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;

public class CompanyBean implements Serializable {
    public String id;
    /*** 公司名称 */
    public String name;
    /*** 公司地址 */
    public String address;
}
