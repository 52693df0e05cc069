package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 首页视频查看Item
 *
 **********/
public class SeeAllVideoEvent implements Serializable {
}
