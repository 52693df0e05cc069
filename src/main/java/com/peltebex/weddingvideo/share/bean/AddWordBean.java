/*
 * Reply bean whose data carries an id and the ShareDataV2 share details.
 */
package com.peltebex.weddingvideo.share.bean;

import com.peltebex.weddingvideo.baserooter.bean.ShareDataV2;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class AddWordBean extends BaseHaloBean {

    public AddWordData data;

    public class AddWordData implements Serializable{
        public String id;
        public ShareDataV2 share;

    }


}
