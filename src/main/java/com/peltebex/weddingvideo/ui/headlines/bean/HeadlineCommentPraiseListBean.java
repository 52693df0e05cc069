/*
 * Reply type PraiseListActivity requests; showPraiseList reads data.praiseDetail and adds its
 * PraiseDetailData entries to the shown list.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class HeadlineCommentPraiseListBean extends BaseHaloBean {
    public PraiseListBean data;

    public class PraiseListBean implements Serializable {
        public List<PraiseDetailData> praiseDetail;
    }
}
