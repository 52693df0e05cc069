package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 首页酒店视频查看更多Item
 *
 **********/
public class HomeVideoAllBean implements Serializable {
}
