/*
 * Response for the code request, which adds to BaseHaloBean a data object holding a single code
 * string.
 */
package com.peltebex.weddingvideo.baserooter.login.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class VerCodeBean extends BaseHaloBean {
    public VerCodeData data;

    public class VerCodeData implements Serializable {
        public String code;
    }
}
