/*
 * Response bean whose data is a list of MemberInfoData entries, each with cate_id and cate_title
 * strings and a long expire value.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class UserMemberInfoBean extends BaseHaloBean {

    public List<MemberInfoData> data;

    public class MemberInfoData implements Serializable {
        /*** 分类id */
        public String cate_id;
        /*** 过期时间 */
        public long expire;
        /*** 分类名称 */
        public String cate_title;
    }
}
