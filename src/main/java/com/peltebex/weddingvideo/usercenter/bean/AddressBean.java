/*
 * Extends BaseHaloBean and adds a data field holding the address payload.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class AddressBean extends BaseHaloBean {
    public AddressBean() {
    }

    public AddressData data;
}
