/*
 * Response whose data object carries two integer counts, week and month.
 */
package com.peltebex.weddingvideo.ui.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class VideoNumberBean extends BaseHaloBean {

    public AddVideoNumber data;

    public class AddVideoNumber implements Serializable{
        public int week;
        public int month;

    }
}
