/*
 * Response whose data holds two integer counts, month and week, each 0 if never set.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class VideoNumberBean extends BaseHaloBean {

    public AddVideoNumber data;

    public class AddVideoNumber implements Serializable{

        public int month;
        public int week;
    }

}
