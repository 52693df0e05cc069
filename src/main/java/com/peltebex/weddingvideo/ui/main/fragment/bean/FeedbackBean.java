package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * 意见反馈bean
 */

public class FeedbackBean extends BaseHaloBean{

}
