/*
 * Serializable holder whose list of address items stays null until set.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class AddressData implements Serializable {
    public AddressData() {
    }

    public List<AddressDataItem> list;
}
