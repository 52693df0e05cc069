package com.peltebex.weddingvideo.ui.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * @description 意见反馈bean
 */

public class FeedbackBean extends BaseHaloBean {
}
