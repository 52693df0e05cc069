/*
 * Same shape as HeadlineCommentPraiseListBean, with data.praiseDetail listing PraiseDetailData,
 * but a separate type that cannot be cast across.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class PraiseListBean extends BaseHaloBean {
    public PraiseData data;

    public class PraiseData implements Serializable {
        public List<PraiseDetailData> praiseDetail;
    }
}
