/*
 * Response wrapper whose data holds the myReply list of reply records, alongside BaseHaloBean's
 * own fields.
 */
package com.peltebex.weddingvideo.ui.userinfo.message.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class MyReplyMessageListBean extends BaseHaloBean {
    public ReplyDatas data;

    public class ReplyDatas  implements Serializable{
        public List<MyReplyListDatas> myReply;
    }
}
