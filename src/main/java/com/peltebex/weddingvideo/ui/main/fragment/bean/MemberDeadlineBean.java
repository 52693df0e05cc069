/*
 * Response whose data object carries only a msg_id string.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class MemberDeadlineBean extends BaseHaloBean{

    public MemberDeadlineInfo data;


    public class MemberDeadlineInfo implements Serializable{

        public String msg_id;
    }

}
