/*
 * Holds the list of received messages parsed into the data field of a response bean.
 */
package com.peltebex.weddingvideo.ui.login.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import com.peltebex.weddingvideo.ui.userinfo.bean.ReceiveMessageBean;

import java.util.List;

public class ReceivedMessageListBean extends BaseHaloBean{

    public List<ReceiveMessageBean> data;
}
