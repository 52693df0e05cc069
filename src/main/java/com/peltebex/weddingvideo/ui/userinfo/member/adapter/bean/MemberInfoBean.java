/*
 * Wraps a response whose data field carries a list of MemberData plan entries, on top of
 * BaseHaloBean's common fields.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.adapter.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class MemberInfoBean extends BaseHaloBean {

    public UserMemberData data;

    public class UserMemberData implements Serializable {
        public List<MemberData> list;
    }
}
